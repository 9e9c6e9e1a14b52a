/*
 * Holds an optional grade byte and an optional nested ActorData, guarded by bits 1 and 2 of a
 * leading flags int, and round-trips them through data streams in that order.
 */
package app.records;

import app.codec.records.ActorData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Rating implements d.a.network.Streamable {
	
    private int flags;

    private byte grade;
    private ActorData detail;
	
	private boolean hasDetail() {
        return (flags&2)!=0;
    }

    private boolean hasGrade() {
        return (flags&1)!=0;
    }
    
    public final byte getGrade() {
		return grade;
	}

    @Override
    public final void read(DataInputStream dis) throws IOException {
		ByteArrayInputStream bis;
		DataInputStream dis2;
		int len;
		byte[] b;
		
		flags = dis.readInt();
		if(hasGrade()) {
			grade = dis.readByte();
		}
		if(hasDetail()) {
			// The detail is framed by an unsigned 16-bit length and parsed from its own buffer, so
			// its reader cannot consume bytes past the frame; length 0 leaves detail as it was.
			len = dis.readUnsignedShort();
			if(len>0) {
				b = new byte[len];
				dis.readFully(b);
				bis = new ByteArrayInputStream(b);
				dis2 = new DataInputStream(bis);
				detail = null;
				detail = new ActorData();
				detail.read(dis2);
				dis2.close();
				bis.close();
			}
		}
	}

	@Override
	public final void write(DataOutputStream dos) throws IOException {
		ByteArrayOutputStream bos;
		DataOutputStream dos2;
		byte[] b;
		
		dos.writeInt(flags);
		if(hasGrade()) {
			dos.writeByte(grade);
		}
		if(hasDetail()) {
			if(detail==null) {
				// A null detail is sent as length 0, which read skips.
				dos.writeShort(0);				
			} else {
				bos = new ByteArrayOutputStream();
				dos2 = new DataOutputStream(bos);
				detail.write(dos2);
				b = bos.toByteArray();
				dos2.close();
				bos.close();
				// The encoded detail must fit in 65535 bytes, since only the low 16 bits of its
				// length are written.
				dos.writeShort(b.length); dos.write(b);
			}
		}
	}
	
	public final ActorData getDetail() {
		return detail;
	}

}
