/*
 * Encodes a count, two ActorData arrays and a short array, each present only when its bit in the
 * leading flags int is set (1, 2, 4, 8, in that stream order). read and write mirror each other.
 * Each array goes as a signed 16-bit element count followed by its elements. Each ActorData
 * element is framed by its own unsigned 16-bit byte length, so it is decoded from an isolated
 * buffer.
 */
package app.records;

import app.codec.records.ActorData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RoundRecord implements d.a.network.Streamable {
	
	private ActorData[] primary;
	private ActorData[] secondary;
	private int count;
	private short[] ids;

	private int flags;

	private boolean hasCount() {
        return (flags&1)!=0;
    }

    private boolean hasPrimary() {
        return (flags&2)!=0;
    }

    private boolean hasSecondary() {
        return (flags&4)!=0;
    }

    private boolean hasIds() {
        return (flags&8)!=0;
    }

    @Override
    public final void read(DataInputStream dis) throws IOException {
    	flags = dis.readInt();
		ByteArrayInputStream bis;
		DataInputStream dis2;
		int len,idx,size;
		byte[] b;

		if(hasCount()) {
			count = dis.readInt();
		}
		if(hasPrimary()) {
			primary = null;
			// A count of zero or below leaves the array null, so an empty array from write comes
			// back as null; only up to 32767 elements survive a round trip, as larger counts read
			// back negative.
			size = dis.readShort();
			if(size>0) {
				primary = new ActorData[size];
				for(idx=0;idx<size;idx++) {
					len = dis.readUnsignedShort();
					// A zero-length frame leaves that slot null, matching how write encodes a null
					// element.
					if(len>0) {
						b = new byte[len];
						dis.readFully(b);
						bis = new ByteArrayInputStream(b);
						dis2 = new DataInputStream(bis);
						primary[idx] = null;
						primary[idx] = new ActorData();
						primary[idx].read(dis2);
						dis2.close();
						bis.close();			
					}
				}
			}
		}
		if(hasSecondary()) {
			secondary = null;
			size = dis.readShort();
			if(size>0) {
				secondary = new ActorData[size];
				for(idx=0;idx<size;idx++) {
					len = dis.readUnsignedShort();
					if(len>0) {
						b = new byte[len];
						dis.readFully(b);
						bis = new ByteArrayInputStream(b);
						dis2 = new DataInputStream(bis);
						secondary[idx] = null;
						secondary[idx] = new ActorData();
						secondary[idx].read(dis2);
						dis2.close();
						bis.close();			
					}
				}
			}
		}
		if(hasIds()) {
			ids = null;
			// For ids {3, 9} the bytes are 00 02, then 00 03, then 00 09, with the count first.
			len = dis.readShort();
			if(len>0) {
				ids = new short[len];
				for(idx=0;idx<len;idx++) {
					ids[idx] = dis.readShort();
				}	
			}
		}
    }

    @Override
    public final void write(DataOutputStream dos) throws IOException {
    	int len,idx;
		byte[] b;
		DataOutputStream dos2;
		ByteArrayOutputStream bos;
		
    	dos.writeInt(flags);
    	if(hasCount()) {
			dos.writeInt(count);
		}
    	if(hasPrimary()) {
			// A null array is written with count 0, the same bytes as an empty one.
			if(primary==null) {len = 0;}else{len=primary.length;}
			dos.writeShort(len);
			for(idx=0;idx<len;idx++) {
				if(primary[idx]==null) {
					// Null elements become a zero length so the reader's slot count stays in step
					// with the element count.
					dos.writeShort(0);
				} else {
					bos = new ByteArrayOutputStream();
					dos2 = new DataOutputStream(bos);
					primary[idx].write(dos2);
					b = bos.toByteArray();
					dos2.close();
					bos.close();
					dos.writeShort(b.length); dos.write(b);
				}
			}
		}
    	if(hasSecondary()) {
			if(secondary==null) {len = 0;}else{len=secondary.length;}
			dos.writeShort(len);
			for(idx=0;idx<len;idx++) {
				if(secondary[idx]==null) {
					dos.writeShort(0);
				} else {
					bos = new ByteArrayOutputStream();
					dos2 = new DataOutputStream(bos);
					secondary[idx].write(dos2);
					b = bos.toByteArray();
					dos2.close();
					bos.close();
					dos.writeShort(b.length); dos.write(b);
				}
			}
		}
    	if(hasIds()) {
			if(ids==null) {len = 0;}else{len=ids.length;}
			dos.writeShort(len);
			for(idx=0;idx<len;idx++) {
				dos.writeShort(ids[idx]);
			}
		}
    }

	public final ActorData[] getPrimary() {
		return primary;
	}
	
	public final ActorData[] getSecondary() {
		return secondary;
	}
	
	public final int getCount() {
		return count;
	}
}
