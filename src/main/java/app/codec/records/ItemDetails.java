/*
 * Holds up to nine optional fields whose presence is recorded as bits 0 through 8 of an int flags
 * word, which is written first. read and write check the bits in the same fixed order, and a field
 * appears on the wire only when its bit is set. Changing the order in one method without the other
 * misaligns every later field. The bits change only through read, enableCode and clearFlags.
 */
package app.codec.records;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 按标志位序列化的条目字段
 *
 */
public final class ItemDetails implements Streamable {

	/**
	 * Bit n gates one field: 0 code, 1 name, 2 kind, 3 level, 4 label, 5 enabled, 6 weight, 7
	 * priority, 8 rank.
	 */
	private int flags;

	private int code;

	public int getCode() {
		return code;
	}

	/**
	 * 标记code字段存在
	 */
	public void enableCode() {
		flags |= (1<<0);
	}

	/**
	 * 是否存在code字段
	 * @return
	 */
	private boolean hasCode() {
		return (flags & (1<<0)) != 0;
	}

	private String name;

	public String getName() {
		return name;
	}

	/**
	 * 是否存在name字段
	 * @return
	 */
	private boolean hasName() {
		return (flags & (1<<1)) != 0;
	}

	private byte kind;

	public byte getKind() {
		return kind;
	}

	/**
	 * 是否存在 kind 字段
	 * @return
	 */
	private boolean hasKind() {
		return (flags & (1<<2)) != 0;
	}

	private byte level;

	public byte getLevel() {
		return level;
	}

	/**
	 * 是否存在 level 字段
	 * @return
	 */
	private boolean hasLevel() {
		return (flags & (1<<3)) != 0;
	}

	private String label;

	public String getLabel() {
		return label;
	}

	/**
	 * 设置 label 字段
	 * @param label
	 */
	public void setLabel(String label) {
		// Stores the value only, and write emits label only if bit 4 is already set, for example
		// by a previous read. setEnabled, setWeight, setPriority and setRank behave the same way
		// for their own bits.
		this.label = label;
	}

	/**
	 * 是否存在 label 字段
	 * @return
	 */
	public boolean hasLabel() {
		return (flags & (1<<4)) != 0;
	}

	private boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * 设置 enabled 字段
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 是否存在 enabled 字段
	 * @return
	 */
	public boolean hasEnabled() {
		return (flags & (1<<5)) != 0;
	}

	private short weight;

	public short getWeight() {
		return weight;
	}

	/**
	 * 设置 weight 字段
	 * @param weight
	 */
	public void setWeight(short weight) {
		this.weight = weight;
	}

	/**
	 * 是否存在 weight 字段
	 * @return
	 */
	public boolean hasWeight() {
		return (flags & (1<<6)) != 0;
	}

	private byte priority;

	public byte getPriority() {
		return priority;
	}

	/**
	 * 设置 priority 字段
	 * @param priority
	 */
	public void setPriority(byte priority) {
		this.priority = priority;
	}

	/**
	 * 是否存在 priority 字段
	 * @return
	 */
	public boolean hasPriority() {
		return (flags & (1<<7)) != 0;
	}

	private byte rank;

	public byte getRank() {
		return rank;
	}

	/**
	 * 设置 rank 字段
	 * @param rank
	 */
	public void setRank(byte rank) {
		this.rank = rank;
	}

	/**
	 * 是否存在 rank 字段
	 * @return
	 */
	public boolean hasRank() {
		return (flags & (1<<8)) != 0;
	}

	@Override
	public final void read(DataInputStream _in) throws IOException {
		// Fields whose bit is clear are left untouched, so they keep any values from an earlier
		// read on the same object.
		flags = _in.readInt();

		if( hasCode() ) {
			code = _in.readInt();
		}

		if( hasName() ) {
			name = _in.readUTF();
		}

		if( hasKind() ) {
			kind = _in.readByte();
		}

		if( hasLevel() ) {
			level = _in.readByte();
		}

		if( hasLabel() ) {
			label = _in.readUTF();
		}

		if( hasEnabled() ) {
			enabled = _in.readBoolean();
		}

		if( hasWeight() ) {
			weight = _in.readShort();
		}
		if (hasPriority()) {
			priority = _in.readByte();
		}
		if (hasRank()){
			rank = _in.readByte();
		}
	}

	@Override
	public final void write(DataOutputStream _out) throws IOException {
		_out.writeInt(flags);

		if( hasCode() ) {
			_out.writeInt(code);
		}

		if( hasName() ) {
			// A null string is written as empty, so after a round trip the field reads back as ""
			// rather than null.
			_out.writeUTF((name==null)?"":name);
		}

		if( hasKind() ) {
			_out.writeByte(kind);
		}

		if( hasLevel() ) {
			_out.writeByte(level);
		}

		if( hasLabel() ) {
			_out.writeUTF((label==null)?"":label);
		}

		if( hasEnabled() ) {
			_out.writeBoolean(enabled);
		}

		if( hasWeight() ) {
			_out.writeShort(weight);
		}
		if (hasPriority()) {
			_out.writeByte(priority);
		}
		if (hasRank()){
			_out.writeByte(rank);
		}
	}

	/**
	 * After this call, write emits only the 4-byte int 0, whatever values the fields hold.
	 */
	public void clearFlags() {
		flags = 0;
	}
}
