/*
 * Describes one guild as up to sixteen optional values, each guarded by its own bit in an int mask
 * that is written first and read back first. readFrom and writeTo handle the fields in ascending
 * bit order, from level at bit 1 to subState at bit 32768. The two GuildRecord arrays are nested
 * as length-prefixed byte blocks, so each record is parsed from its own buffer. Setters only store
 * values; the caller picks what writeTo emits with addFlags and clearFlags, and readFrom replaces
 * the whole mask with the one on the stream.
 */
package app.obnofen;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GuildInfo implements Streamable {

	private final boolean hasName() {
		return (flags & FLAG_NAME) != 0;
	}

	private final boolean hasLevel() {
		return (flags & FLAG_LEVEL) != 0;
	}

	private final boolean hasSubState() {
		return (flags & FLAG_SUB_STATE) != 0;
	}

	private final boolean hasType() {
		return (flags & FLAG_TYPE) != 0;
	}

	private final boolean hasInfo() {
		return (flags & FLAG_INFO) != 0;
	}

	private final boolean hasRank() {
		return (flags & FLAG_RANK) != 0;
	}

	private final boolean hasPoints() {
		return (flags & FLAG_POINTS) != 0;
	}

	private final boolean hasNotice() {
		return (flags & FLAG_NOTICE) != 0;
	}

	private final boolean hasMemo() {
		return (flags & FLAG_MEMO) != 0;
	}

	private final boolean hasCount() {
		return (flags & FLAG_COUNT) != 0;
	}

	private final boolean hasState() {
		return (flags & FLAG_STATE) != 0;
	}

	private final boolean hasApplicants() {
		return (flags & FLAG_APPLICANTS) != 0;
	}

	private final boolean hasMembers() {
		return (flags & FLAG_MEMBERS) != 0;
	}

	private final boolean hasExp() {
		return (flags & FLAG_EXP) != 0;
	}

	private final boolean hasRemark() {
		return (flags & FLAG_REMARK) != 0;
	}

	private final boolean hasMode() {
		return (flags & FLAG_MODE) != 0;
	}

	public final short getCount() {
		return count;
	}

	public final void setSubState(byte subState) {
		this.subState = subState;
	}

	/**
	 * Ors raw bits into the mask. The FLAG constants are private, so callers pass the numbers
	 * themselves; for example, addFlags(3) turns on level (1) and name (2), and writeTo then emits
	 * a short followed by a UTF string after the mask. Bits already set stay set.
	 */
	public final void addFlags(int bits) {
		this.flags |= bits;
	}

	@Override
	public final void readFrom(DataInputStream dis) throws IOException {
		DataInputStream subDis;
		ByteArrayInputStream bais;
		byte[] dat;
		int size;
		int len;
		int i;
		// Replaces the mask wholesale, so bits added earlier with addFlags are lost; fields whose
		// bit is clear keep their current values.
		flags = dis.readInt();
		if (hasLevel()) {
			level = dis.readShort();
		}
		if (hasName()) {
			name = dis.readUTF();
		}
		if (hasType()) {
			type = dis.readByte();
		}
		if (hasPoints()) {
			points = dis.readInt();
		}
		if (hasRank()) {
			rank = dis.readInt();
		}
		if (hasInfo()) {
			info = dis.readUTF();
		}
		if (hasMode()) {
			mode = dis.readByte();
		}
		if (hasState()) {
			state = dis.readByte();
		}
		if (hasCount()) {
			count = dis.readShort();
		}
		if (hasNotice()) {
			notice = dis.readUTF();
		}
		if (hasMemo()) {
			memo = dis.readUTF();
		}
		if (hasExp()) {
			exp = dis.readInt();
		}
		if (hasRemark()) {
			remark = dis.readUTF();
		}
		if (hasMembers()) {
			// The array is reset before the count is read, so a count of zero or a negative short
			// leaves members null rather than empty.
			members = null;
			size = dis.readShort();
			if (size > 0) {
				members = new GuildRecord[size];
				for (i = 0; i < size; ++i) {
					// Each record is prefixed by its byte length; zero means no record
					if ((len = dis.readUnsignedShort()) > 0) {
						// Copying exactly len bytes into a separate buffer means a GuildRecord
						// that consumes fewer bytes than were sent cannot shift the parse of the
						// entries and fields that follow.
						dat = new byte[len];
						dis.readFully(dat);
						bais = new ByteArrayInputStream(dat);
						subDis = new DataInputStream(bais);
						members[i] = null;
						members[i] = new GuildRecord();
						members[i].readFrom(subDis);
						subDis.close();
						bais.close();
					}
				}
			}
		}
		if (hasApplicants()) {
			// Uses the same scheme as members: a count, then for each entry an unsigned-short
			// length and that many bytes, with zero-length entries left as null slots.
			applicants = null;
			size = dis.readShort();
			if (size > 0) {
				applicants = new GuildRecord[size];
				for (i = 0; i < size; ++i) {
					if ((len = dis.readUnsignedShort()) > 0) {
						dat = new byte[len];
						dis.readFully(dat);
						bais = new ByteArrayInputStream(dat);
						subDis = new DataInputStream(bais);
						applicants[i] = null;
						applicants[i] = new GuildRecord();
						applicants[i].readFrom(subDis);
						subDis.close();
						bais.close();
					}
				}
			}
		}
		// subState has the highest bit, so it comes last, after both arrays.
		if (hasSubState()) {
			subState = dis.readByte();
		}
	}

	@Override
	public final void writeTo(DataOutputStream dos) throws IOException {
		DataOutputStream subDos;
		ByteArrayOutputStream baos;
		byte[] dat;
		int size;
		int i;
		// Write order mirrors readFrom field by field; moving any block breaks decoding of
		// everything after it.
		dos.writeInt(flags);
		if (hasLevel()) {
			dos.writeShort(level);
		}
		if (hasName()) {
			dos.writeUTF(name == null ? "" : name);
		}
		if (hasType()) {
			dos.writeByte(type);
		}
		if (hasPoints()) {
			dos.writeInt(points);
		}
		if (hasRank()) {
			dos.writeInt(rank);
		}
		if (hasInfo()) {
			dos.writeUTF(info == null ? "" : info);
		}
		if (hasMode()) {
			dos.writeByte(mode);
		}
		if (hasState()) {
			dos.writeByte(state);
		}
		if (hasCount()) {
			dos.writeShort(count);
		}
		if (hasNotice()) {
			dos.writeUTF(notice == null ? "" : notice);
		}
		if (hasMemo()) {
			dos.writeUTF(memo == null ? "" : memo);
		}
		if (hasExp()) {
			dos.writeInt(exp);
		}
		if (hasRemark()) {
			dos.writeUTF(remark == null ? "" : remark);
		}
		if (hasMembers()) {
			// A null array and an empty array both write a count of 0, and readFrom turns that
			// back into null.
			size = members == null ? 0 : members.length;
			dos.writeShort(size);
			for (i = 0; i < size; ++i) {
				// A null slot is written as length 0, which readFrom skips, so that slot is still
				// null after reading.
				if (members[i] == null) {
					dos.writeShort(0);
				} else {
					// Each record is serialized into a scratch buffer first so its byte length is
					// known and can precede the bytes themselves.
					baos = new ByteArrayOutputStream();
					subDos = new DataOutputStream(baos);
					members[i].writeTo(subDos);
					dat = baos.toByteArray();
					subDos.close();
					baos.close();
					dos.writeShort(dat.length);
					dos.write(dat);
				}
			}
		}
		if (hasApplicants()) {
			size = applicants == null ? 0 : applicants.length;
			dos.writeShort(size);
			for (i = 0; i < size; ++i) {
				if (applicants[i] == null) {
					dos.writeShort(0);
				} else {
					baos = new ByteArrayOutputStream();
					subDos = new DataOutputStream(baos);
					applicants[i].writeTo(subDos);
					dat = baos.toByteArray();
					subDos.close();
					baos.close();
					dos.writeShort(dat.length);
					dos.write(dat);
				}
			}
		}
		// subState is written last to match its position in readFrom.
		if (hasSubState()) {
			dos.writeByte(subState);
		}
	}

	public final void setMemo(String memo) {
		this.memo = memo;
	}

	public final void setLevel(short level) {
		this.level = level;
	}

	public final String getNotice() {
		return notice;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final void setMode(byte mode) {
		this.mode = mode;
	}

	public final byte getState() {
		return state;
	}

	public final void setInfo(String info) {
		this.info = info;
	}

	public final String getInfo() {
		return info;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final byte getMode() {
		return mode;
	}

	public final void setNotice(String notice) {
		this.notice = notice;
	}

	public final GuildRecord[] getApplicants() {
		return applicants;
	}

	public final byte getSubState() {
		return subState;
	}

	public final GuildRecord[] getMembers() {
		return members;
	}

	public final String getMemo() {
		return memo;
	}

	public final int getExp() {
		return exp;
	}

	public final int getRank() {
		return rank;
	}

	public final int getPoints() {
		return points;
	}

	public final String getName() {
		return name;
	}

	public final byte getType() {
		return type;
	}

	public final void setType(byte type) {
		this.type = type;
	}

	public final String getRemark() {
		return remark;
	}

	public final short getLevel() {
		return level;
	}

	/**
	 * Clearing the mask means writeTo emits only the 4-byte mask. The stored values stay in place
	 * and are written again once their bits are added back.
	 */
	public final void clearFlags() {
		flags = 0;
	}

	private static final int FLAG_LEVEL = 1;

	private static final int FLAG_NAME = 2;

	private static final int FLAG_TYPE = 4;

	private static final int FLAG_POINTS = 8;

	private static final int FLAG_RANK = 16;

	private static final int FLAG_INFO = 32;

	private static final int FLAG_MODE = 64;

	private static final int FLAG_STATE = 128;

	private static final int FLAG_COUNT = 256;

	private static final int FLAG_NOTICE = 512;

	private static final int FLAG_MEMO = 1024;

	private static final int FLAG_EXP = 2048;

	private static final int FLAG_REMARK = 4096;

	private static final int FLAG_MEMBERS = 8192;

	private static final int FLAG_APPLICANTS = 16384;

	private static final int FLAG_SUB_STATE = 32768;

	// Bit mask telling which optional fields are present on the wire
	private int flags;

	private short level;

	private String name;

	private byte type;

	private int points;

	private int rank;

	private String info;

	private byte state;

	private byte mode;

	private String notice;

	private short count;

	private GuildRecord[] members;

	private GuildRecord[] applicants;

	private byte subState;

	private String memo;

	private int exp;

	private String remark;
}
