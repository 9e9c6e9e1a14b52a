/*
 * Holds one guild entry, with up to ten optional fields behind an int presence mask, and
 * serializes them in ascending bit order from serial (bit 1) to passed (bit 512). GuildInfo nests
 * these records inside length-prefixed blocks, so there readFrom sees a stream holding one record.
 * Several getters are aliases that return another field: getRanking gives rank, getId gives
 * serial, getLevel gives score, getTodayContribution gives count and getTimeText gives memo. flags
 * changes only in readFrom, so the value from setGrade is written only if bit 16 arrived in the
 * last read.
 */
package app.obnofen;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GuildRecord implements Streamable {

	private final boolean hasGrade() {
		return (flags & FLAG_GRADE) != 0;
	}

	private final boolean hasCount() {
		return (flags & FLAG_COUNT) != 0;
	}

	private final boolean hasTotal() {
		return (flags & FLAG_TOTAL) != 0;
	}

	private final boolean hasMemo() {
		return (flags & FLAG_MEMO) != 0;
	}

	private final boolean hasRank() {
		return (flags & FLAG_RANK) != 0;
	}

	private final boolean hasScore() {
		return (flags & FLAG_SCORE) != 0;
	}

	private final boolean hasSerial() {
		return (flags & FLAG_SERIAL) != 0;
	}

	private final boolean hasPassed() {
		return (flags & FLAG_PASSED) != 0;
	}

	private final boolean hasType() {
		return (flags & FLAG_TYPE) != 0;
	}

	private final boolean hasName() {
		return (flags & FLAG_NAME) != 0;
	}

	public final int getRank() {
		return rank;
	}

	public final int getRanking() {
		return getRank();
	}

	public final int getId() {
		return getSerial();
	}

	/**
	 * Returns the short score; there is no separate level field.
	 */
	public final short getLevel() {
		return getScore();
	}

	public final int getTodayContribution() {
		return getCount();
	}

	public final String getTimeText() {
		return getMemo();
	}

	/**
	 * For example, flags 3 reads a 4-byte serial, then a UTF name made of 2 length bytes plus its
	 * encoded text; every other field keeps its earlier value.
	 */
	@Override
	public final void readFrom(DataInputStream dis) throws IOException {
		flags = dis.readInt();
		if (hasSerial()) {
			serial = dis.readInt();
		}
		if (hasName()) {
			name = dis.readUTF();
		}
		if (hasType()) {
			type = dis.readByte();
		}
		if (hasScore()) {
			score = dis.readShort();
		}
		if (hasGrade()) {
			grade = dis.readByte();
		}
		if (hasCount()) {
			count = dis.readInt();
		}
		if (hasTotal()) {
			total = dis.readInt();
		}
		if (hasRank()) {
			rank = dis.readInt();
		}
		if (hasMemo()) {
			memo = dis.readUTF();
		}
		// passed is a single byte on the wire, read as true when nonzero.
		if (hasPassed()) {
			passed = dis.readBoolean();
		}
	}

	@Override
	public final void writeTo(DataOutputStream dos) throws IOException {
		dos.writeInt(flags);
		if (hasSerial()) {
			dos.writeInt(serial);
		}
		if (hasName()) {
			// A null name or memo is written as an empty string, so it comes back as "" and not
			// null.
			dos.writeUTF(name == null ? "" : name);
		}
		if (hasType()) {
			dos.writeByte(type);
		}
		if (hasScore()) {
			dos.writeShort(score);
		}
		if (hasGrade()) {
			dos.writeByte(grade);
		}
		if (hasCount()) {
			dos.writeInt(count);
		}
		if (hasTotal()) {
			dos.writeInt(total);
		}
		if (hasRank()) {
			dos.writeInt(rank);
		}
		if (hasMemo()) {
			dos.writeUTF(memo == null ? "" : memo);
		}
		if (hasPassed()) {
			dos.writeBoolean(passed);
		}
	}

	public final void setGrade(byte grade) {
		this.grade = grade;
	}

	public final int getCount() {
		return count;
	}

	public final short getScore() {
		return score;
	}

	public final int getTotal() {
		return total;
	}

	public final byte getGrade() {
		return grade;
	}

	public final String getMemo() {
		return memo;
	}

	/**
	 * Returns false on a record whose bit 512 never arrived, the same as an explicit false.
	 */
	public final boolean isPassed() {
		return passed;
	}

	public final int getSerial() {
		return serial;
	}

	public final String getName() {
		return name;
	}

	private static final int FLAG_SERIAL = 1;

	private static final int FLAG_NAME = 2;

	private static final int FLAG_TYPE = 4;

	private static final int FLAG_SCORE = 8;

	private static final int FLAG_GRADE = 16;

	private static final int FLAG_COUNT = 32;

	private static final int FLAG_TOTAL = 64;

	private static final int FLAG_RANK = 128;

	private static final int FLAG_MEMO = 256;

	private static final int FLAG_PASSED = 512;

	// Bit mask telling which optional fields are present on the wire
	private int flags;

	private int serial;

	private String name;

	private byte type;

	private short score;

	private byte grade;

	private int count;

	private int total;

	private int rank;

	private String memo;

	private boolean passed;
}
