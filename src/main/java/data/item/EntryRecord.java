/*
 * Describes an item entry of fifteen optional fields, whose presence is given by the leading flags
 * int; read and write walk the fields in ascending bit order. Setters only store values and never
 * touch flags, so a caller building an entry must call addFlags with the matching bits or the
 * values are not written. clearFlags drops every field from the next write without erasing the
 * stored values. Nested ActorData and Attachment values, single or in arrays, are each framed by
 * an unsigned 16-bit byte length and decoded from their own buffer.
 */
package data.item;

import app.codec.records.ActorData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class EntryRecord implements d.a.network.Streamable {

	/**
	 * Bit map: 1 kind, 2 category, 4 detail, 8 level, 16 score, 32 tier, 64 extra, 128
	 * attachments, 256 count, 512 name, 1024 title, 2048 rank, 4096 weight, 8192 parts, 16384
	 * mode.
	 */
	private int flags;

	private short kind;
	private short category;
	private ActorData detail;
	private short level;
	private short score;
	private byte tier;
	private Attachment extra;
	private Attachment[] attachments;
	private short count;
	private String name;
	private String title;
	private short rank;
	private short weight;
	private ActorData[] parts;
	private byte mode;
	
	/**
	 * The has* tests are public here, so callers can check which fields a read supplied.
	 */
	public final boolean hasKind() {
		return (flags & 1) != 0;
	}

	public final boolean hasTier() {
		return (flags & 32) != 0;
	}

	public final boolean hasScore() {
		return (flags & 16) != 0;
	}

	public final boolean hasLevel() {
		return (flags & 8) != 0;
	}
	
	/**
	 * Only the mask is reset; field values stay and go out again once their bits are set.
	 */
	public final void clearFlags() {
		flags = 0;
	}

	public final byte getTier() {
		return tier;
	}

	/**
	 * Returns the same tier byte as getTier, with no conversion.
	 */
	public final byte getReviveSeconds() {
		return getTier();
	}
	
	public final void setMode(byte mode) {
		this.mode = mode;
	}

	/**
	 * ORs bits into the mask, so calls accumulate: addFlags(1) then addFlags(512) leaves 513,
	 * marking kind and name for writing.
	 */
	public final void addFlags(int flags) {
		this.flags|=flags;
	}
	
	public final void setDetail(ActorData detail) {
		this.detail = detail;
	}
	
	public final void setExtra(Attachment extra) {
		this.extra = extra;
	}

	@Override
	public final void read(DataInputStream dis) throws IOException {
		byte[] b;
		ByteArrayInputStream bis;
		DataInputStream dis2;
		int len,idx,size;

		// A field whose bit is clear is skipped and keeps the value from an earlier read or
		// setter.
		flags = dis.readInt();
		if(hasKind()) {
			kind = dis.readShort();
		}
		if(hasCategory()) {
			category = dis.readShort();
		}
		if(hasDetail()) {
			len = dis.readUnsignedShort();
			// Length 0 means no detail was encoded, and detail is left unchanged.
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
		if(hasLevel()) {
			level = dis.readShort();
		}
		if(hasScore()) {
			score = dis.readShort();
		}
		if(hasTier()) {
			tier = dis.readByte();
		}
		if(hasExtra()) {
			len = dis.readUnsignedShort();
			if(len>0) {
				b = new byte[len];
				dis.readFully(b);
				bis = new ByteArrayInputStream(b);
				dis2 = new DataInputStream(bis);
				extra = null;
				extra = new Attachment();
				extra.read(dis2);
				dis2.close();
				bis.close();
			}
		}
		if(hasAttachments()) {
			attachments = null;
			size = dis.readShort();
			// Array counts are signed shorts; zero or below leaves the array null, and any slot
			// whose frame length is 0 stays null.
			if(size>0) {
				attachments = new Attachment[size];
				for(idx=0;idx<size;idx++) {
					len = dis.readUnsignedShort();
					if(len>0) {
						b = new byte[len];
						dis.readFully(b);
						bis = new ByteArrayInputStream(b);
						dis2 = new DataInputStream(bis);
						attachments[idx] = null;
						attachments[idx] = new Attachment();
						attachments[idx].read(dis2);
						dis2.close();
						bis.close();			
					}
				}
			}
		}
		if(hasCount()) {
			count = dis.readShort();
		}
		if(hasName()) {
			name = dis.readUTF();
		}
		if(hasTitle()) {
			title = dis.readUTF();
		}
		if(hasRank()) {
			rank = dis.readShort();
		}
		if(hasWeight()) {
			weight = dis.readShort();
		}
		if(hasParts()) {
			parts = null;
			size = dis.readShort();
			if(size>0) {
				parts = new ActorData[size];
				for(idx=0;idx<size;idx++) {
					len = dis.readUnsignedShort();
					if(len>0) {
						b = new byte[len];
						dis.readFully(b);
						bis = new ByteArrayInputStream(b);
						dis2 = new DataInputStream(bis);
						parts[idx] = null;
						parts[idx] = new ActorData();
						parts[idx].read(dis2);
						dis2.close();
						bis.close();			
					}
				}
			}
		}
		if(hasMode()) {
			mode = dis.readByte();
		}
	}

	@Override
	public final void write(DataOutputStream dos) throws IOException {
		ByteArrayOutputStream bos;
		DataOutputStream dos2;
		byte[] b;
		int len,idx;

		// The mask goes out first so the reader knows which of the following fields exist.
		dos.writeInt(flags);
		if(hasKind()) {
			dos.writeShort(kind);
		}
		if(hasCategory()) {
			dos.writeShort(category);
		}
		if(hasDetail()) {
			if(detail==null) {
				dos.writeShort(0);
			} else {
				bos = new ByteArrayOutputStream();
				dos2 = new DataOutputStream(bos);
				detail.write(dos2);
				b = bos.toByteArray();
				dos2.close();
				bos.close();
				// The frame length must fit in an unsigned short; a nested value over 65535
				// encoded bytes would have its length cut to the low 16 bits.
				dos.writeShort(b.length); dos.write(b);
			}
		}
		if(hasLevel()) {
			dos.writeShort(level);
		}
		if(hasScore()) {
			dos.writeShort(score);
		}
		if(hasTier()) {
			dos.writeByte(tier);
		}
		if(hasExtra()) {
			// A null single value under a set bit is sent as length 0.
			if(extra==null) {
				dos.writeShort(0);
			} else {
				bos = new ByteArrayOutputStream();
				dos2 = new DataOutputStream(bos);
				extra.write(dos2);
				b = bos.toByteArray();
				dos2.close();
				bos.close();
				dos.writeShort(b.length); dos.write(b);
			}
		}
		if(hasAttachments()) {
			// A null array is written as count 0 and a null element as length 0, which read turns
			// back into a null array and null slots.
			if(attachments==null) {len = 0;}else{len=attachments.length;}
			dos.writeShort(len);
			for(idx=0;idx<len;idx++) {
				if(attachments[idx]==null) {
					dos.writeShort(0);
				} else {
					bos = new ByteArrayOutputStream();
					dos2 = new DataOutputStream(bos);
					attachments[idx].write(dos2);
					b = bos.toByteArray();
					dos2.close();
					bos.close();
					dos.writeShort(b.length); dos.write(b);					
				}
			}
		}
		if(hasCount()) {
			dos.writeShort(count);
		}
		if(hasName()) {
			// A null string is written as an empty string, so the reader still finds a length
			// prefix.
			dos.writeUTF((name==null)?"":name);
		}
		if(hasTitle()) {
			dos.writeUTF((title==null)?"":title);
		}
		if(hasRank()) {
			dos.writeShort(rank);
		}
		if(hasWeight()) {
			dos.writeShort(weight);
		}
		if(hasParts()) {
			if(parts==null) {len  = 0;}else{len=parts.length;}
			dos.writeShort(len);
			for(idx=0;idx<len;idx++) {
				if(parts[idx]==null) {
					dos.writeShort(0);
				} else {
					bos = new ByteArrayOutputStream();
					dos2 = new DataOutputStream(bos);
					parts[idx].write(dos2);
					b = bos.toByteArray();
					dos2.close();
					bos.close();
					dos.writeShort(b.length); dos.write(b);
				}
			}
		}
		// mode is the last field, so any bits above 16384 in the mask are written but add no data.
		if(hasMode()){
			dos.writeByte(mode);
		}
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setWeight(short weight) {
		this.weight = weight;
	}

	public final void setParts(ActorData[] parts) {
		this.parts = parts;
	}

	public final void setAttachments(Attachment[] attachments) {
		this.attachments = attachments;
	}

	public final short getRank() {
		return rank;
	}

	public final void setTier(byte tier) {
		this.tier = tier;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setRank(short rank) {
		this.rank = rank;
	}

	public final short getWeight() {
		return weight;
	}

	public final void setLevel(short level) {
		this.level = level;
	}

	public final short getScore() {
		return score;
	}

	public final void setKind(short kind) {
		this.kind = kind;
	}

	public final Attachment getExtra() {
		return extra;
	}

	public final void setCategory(short category) {
		this.category = category;
	}
	
	public final short getCount() {
		return count;
	}

	public final void setScore(short score) {
		this.score = score;
	}

	public final String getName() {
		return name;
	}

	public final void setCount(short count) {
		this.count = count;
	}

	public final Attachment[] getAttachments() {
		return attachments;
	}
	
	public final String getTitle() {
		return title;
	}

	public final short getLevel() {
		return level;
	}

	public final short getCategory() {
		return category;
	}

	public final short getKind() {
		return kind;
	}

	public final byte getMode() {
		return mode;
	}

	public final ActorData[] getParts() {
		return parts;
	}

	public final ActorData getDetail() {
		return detail;
	}

	public final boolean hasName() {
		return (flags & 512) != 0;
	}

	public final boolean hasTitle() {
		return (flags & 1024) != 0;
	}

	public final boolean hasAttachments() {
		return (flags & 128) != 0;
	}

	public final boolean hasCount() {
		return (flags & 256) != 0;
	}
	
	public final boolean hasParts() {
		return (flags & 8192) != 0;
	}
	
	public final boolean hasMode() {
		return (flags & 16384) != 0;
	}
	
	public final boolean hasRank() {
		return (flags & 2048) != 0;
	}

	public final boolean hasWeight() {
		return (flags & 4096) != 0;
	}
	
	public final boolean hasExtra() {
		return (flags & 64) != 0;
	}
	
	public final boolean hasDetail() {
		return (flags & 4) != 0;
	}
	
	public final boolean hasCategory() {
		return (flags & 2) != 0;
	}
}
