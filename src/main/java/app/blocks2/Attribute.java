/*
 * Holds one attribute record that is stored as a 32-bit flag word followed by only the fields
 * whose bits are set, in ascending bit order from primary (0x1) to label (0x20). The setters
 * change values but never flags, so a caller must also call addFlags with the matching bit before
 * write emits that field. read replaces the flag word first and then fills just the flagged
 * fields, so fields whose bits are clear keep their earlier values.
 */
package app.blocks2;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Attribute implements Streamable{
	private byte primary;
	private byte secondary;
	private int value;
	private byte minimum = 0;
	private byte maximum = 0;
	private String label;
	private int flags;
	private boolean hasValue() {
		return (flags & 4) != 0;
	}
	private boolean hasMinimum() {
		return (flags & 8) != 0;
	}
	private boolean hasMaximum() {
		return (flags & 0x10) != 0;
	}
	private boolean hasLabel() {
		return (flags & 0x20) != 0;
	}
	private boolean hasPrimary() {
		return (flags & 1) != 0;
	}
	private boolean hasSecondary() {
		return (flags & 2) != 0;
	}

	public final int getValue() {
		return value;
	}

	public final void setMinimum(byte minimum) {
		this.minimum = minimum;
	}
	public final void setValue(int value) {
		this.value = value;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {
		flags = in.readInt();
		// Example: flags 0x05 makes read take one byte for primary and then an int for value,
		// which is 9 bytes including the flag word.
		if (hasPrimary()) {
			primary = in.readByte();
		}
		if (hasSecondary()) {
			secondary = in.readByte();
		}
		if (hasValue()) {
			value = in.readInt();
		}
		if (hasMinimum()) {
			minimum = in.readByte();
		}
		if (hasMaximum()) {
			maximum = in.readByte();
		}
		if (hasLabel()) {
			label = in.readUTF();
		}
	}
	@Override
	public final void write(DataOutputStream out) throws IOException {
		// Mirrors read step for step. After setValue(7) without addFlags(4), the output is just
		// the flag word, and the value is not sent.
		out.writeInt(flags);
		if (hasPrimary()) {
			out.writeByte(primary);
		}
		if (hasSecondary()) {
			out.writeByte(secondary);
		}
		if (hasValue()) {
			out.writeInt(value);
		}
		if (hasMinimum()) {
			out.writeByte(minimum);
		}
		if (hasMaximum()) {
			out.writeByte(maximum);
		}
		if (hasLabel()) {
			// A flagged but null label is written as an empty string, so a round trip yields ""
			// rather than null.
			out.writeUTF(label == null?"":label);
		}
	}
	public final String getLabel() {
		return label;
	}

	/**
	 * Returns the same label as getLabel, which stays null until a read sees bit 0x20.
	 */
	public final String getMessage() {
		return getLabel();
	}
	public final void setMaximum(byte maximum) {
		this.maximum = maximum;
	}
	public final void addFlags(int flags) {
		this.flags |= flags;
	}

	public final void setPrimary(byte primary) {
		this.primary = primary;
	}
	public final void setSecondary(byte secondary) {
		this.secondary = secondary;
	}
	
}
