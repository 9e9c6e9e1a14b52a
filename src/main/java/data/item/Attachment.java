/*
 * Holds a label string, a level int, a note string and a rank short, each sent only when its bit
 * (1, 2, 4, 8) in the leading flags int is set, in that order.
 */
package data.item;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Attachment implements d.a.network.Streamable {
	
    private int flags;

    private String label;
    private int level;
    private String note;
    private short rank;

    private boolean hasLevel() {
        return (flags&2)!=0;
    }

    private boolean hasNote() {
        return (flags&4)!=0;
    }

    private boolean hasRank() {
        return (flags&8)!=0;
    }

    private boolean hasLabel() {
        return (flags&1)!=0;
    }
    
	public final String getLabel() {
		return label;
	}

	@Override
	public final void read(DataInputStream dis) throws IOException {
		// Fields whose bit is clear are not touched and keep their earlier values.
		flags  = dis.readInt();
		if(hasLabel()) {
			label = dis.readUTF();
		}
		if(hasLevel()) {
			level = dis.readInt();
		}
		if(hasNote()) {
			note = dis.readUTF();
		}
		if(hasRank()) {
			rank  = dis.readShort();
		}
	}

	@Override
	public final void write(DataOutputStream dos)throws IOException {
		dos.writeInt(flags);
		if(hasLabel()) {
			// A null string under a set bit is written as an empty string, so read returns ""
			// rather than null.
			dos.writeUTF((label==null)?"":label);
		}
		if(hasLevel()) {
			dos.writeInt(level);
		}
		if(hasNote()) {
			dos.writeUTF((note==null)?"":note);
		}
		if(hasRank()) {
			dos.writeShort(rank);
		}
	}

	public final int getLevel() {
		return level;
	}
	
	public final String getNote() {
		return note;
	}
	
	public final short getRank() {
		return rank;
	}
}
