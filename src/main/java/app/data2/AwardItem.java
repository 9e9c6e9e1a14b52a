/*
 * Reads and writes an optional byte code, name and description, each present only when its flags
 * bit (1, 2 or 4) is set, in that order after the flags int.
 */
package app.data2;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class AwardItem implements Streamable {

	@Override
	public final void readFrom(DataInputStream input) throws IOException {
		flags = input.readInt();
		if (hasCode()) {
			code = input.readByte();
		}

		if (hasName()) {
			name = input.readUTF();
		}

		if (hasDesc()) {
			desc = input.readUTF();
		}

	}

	public final byte getCode() {
		return code;
	}

	@Override
	public final void writeTo(DataOutputStream output) throws IOException {
		output.writeInt(flags);
		if (hasCode()) {
			output.writeByte(code);
		}

		if (hasName()) {
			// Null strings are written as empty text, so a decoded item holds an empty name or
			// description, not null.
			output.writeUTF(name == null ? "" : name);
		}

		if (hasDesc()) {
			output.writeUTF(desc == null ? "" : desc);
		}

	}

	public final String getName() {
		return name;
	}

	public final String getDesc() {
		return desc;
	}

	private byte code;
	private String name;
	private String desc;
	// Each field is only present on the wire when its bit in flags is set.
	private int flags;

	/**
	 * This check is private, so callers can use getCode but cannot tell whether a code was sent.
	 */
	private boolean hasCode() {
		return (flags & 1) != 0;
	}

	public final boolean hasName() {
		return (flags & 2) != 0;
	}

	public final boolean hasDesc() {
		return (flags & 4) != 0;
	}
}
