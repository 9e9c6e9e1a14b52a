/*
 * Reads and writes an award record whose fields are each optional, guarded by bits of a leading
 * int flags word. readFrom and writeTo walk the same fixed sequence: code, items, name, tasks,
 * level, extra, count. That is also ascending bit order from 1 to 64, so a change to one method
 * must be mirrored in the other. Nested ItemCategory, ActorData and Slot values travel as
 * length-prefixed byte blocks, and each is parsed from its own stream.
 */
package app.data2;

import app.blocks2.ItemCategory;
import app.codec.records.ActorData;
import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class AwardInfo implements Streamable {

	private ItemCategory[] items;
	private Slot extra;
	private String name;
	private byte level;
	private short code;
	private ActorData[] tasks;
	private int count;
	// Each field is only present on the wire when its bit in flags is set.
	private int flags;

	@Override
	public final void readFrom(DataInputStream input) throws IOException {
		// The flags word comes first and decides which reads follow; a field whose bit is clear
		// keeps whatever value this object already held. Example: flags 5 sets bits 1 and 4, so
		// only a short code and then a UTF name follow.
		flags = input.readInt();
		if (hasCode()) {
			code = input.readShort();
		}

		if (hasItems()) {
			items = null;
			// The element count is a signed short; zero or a negative count leaves items null, so
			// reading never produces an empty array.
			short len5 = input.readShort();
			if (len5 > 0) {
				items = new ItemCategory[len5];

				for (int i = 0; i < len5; i++) {
					// Each element carries an unsigned 16-bit byte length, and a length of 0 marks
					// a null slot with nothing more to read.
					int len6 = input.readUnsignedShort();
					if (len6 > 0) {
						byte[] buf6 = new byte[len6];
						// Reading the exact block first and parsing it from a separate stream
						// keeps the element's reader inside its own bytes, so the outer stream
						// stays aligned for the next field.
						input.readFully(buf6);
						ByteArrayInputStream bais6 = new ByteArrayInputStream(buf6);
						DataInputStream dis6 = new DataInputStream(bais6);
						items[i] = null;
						items[i] = new ItemCategory();
						items[i].readFrom(dis6);
						dis6.close();
						bais6.close();
					}
				}
			}

		}

		if (hasName()) {
			name = input.readUTF();
		}

		if (hasTasks()) {
			tasks = null;
			short len5 = input.readShort();
			if (len5 > 0) {
				tasks = new ActorData[len5];

				for (int i = 0; i < len5; i++) {
					int len6 = input.readUnsignedShort();
					if (len6 > 0) {
						byte[] buf6 = new byte[len6];
						input.readFully(buf6);
						ByteArrayInputStream bais6 = new ByteArrayInputStream(buf6);
						DataInputStream dis6 = new DataInputStream(bais6);
						tasks[i] = null;
						tasks[i] = new ActorData();
						tasks[i].readFrom(dis6);
						dis6.close();
						bais6.close();
					}
				}
			}

		}

		if (hasLevel()) {
			level = input.readByte();
		}

		if (hasExtra()) {
			int len6 = input.readUnsignedShort();
			// A zero length means no extra was sent, and the current extra is left as it was.
			if (len6 > 0) {
				byte[] buf5 = new byte[len6];
				input.readFully(buf5);
				ByteArrayInputStream bais5 = new ByteArrayInputStream(buf5);
				DataInputStream dis5 = new DataInputStream(bais5);
				extra = null;
				extra = new Slot();
				extra.read(dis5);
				dis5.close();
				bais5.close();
			}

		}

		if (hasCount()) {
			count = input.readInt();
		}

	}

	@Override
	public final void writeTo(DataOutputStream output) throws IOException {
		output.writeInt(flags);
		if (hasCode()) {
			output.writeShort(code);
		}

		if (hasItems()) {
			// A null array is written as count 0, which the reader turns back into null.
			int len6 = items == null ? 0 : items.length;
			output.writeShort(len6);

			for (int i6 = 0; i6 < len6; i6++) {
				if (items[i6] == null) {
					output.writeShort(0);
				} else {
					// The element is serialized into a buffer first so its byte length is known
					// before the length prefix is written.
					ByteArrayOutputStream baos6 = new ByteArrayOutputStream();
					DataOutputStream dos6 = new DataOutputStream(baos6);
					items[i6].writeTo(dos6);
					byte[] buf6 = baos6.toByteArray();
					dos6.close();
					baos6.close();
					output.writeShort(buf6.length);
					output.write(buf6);
				}
			}
		}

		if (hasName()) {
			// A null name is sent as an empty string, so after a round trip the reader sees an
			// empty name rather than null.
			output.writeUTF(name == null ? "" : name);
		}

		if (hasTasks()) {
			int len5 = tasks == null ? 0 : tasks.length;
			output.writeShort(len5);

			for (int i5 = 0; i5 < len5; i5++) {
				if (tasks[i5] == null) {
					output.writeShort(0);
				} else {
					ByteArrayOutputStream baos5 = new ByteArrayOutputStream();
					DataOutputStream dos5 = new DataOutputStream(baos5);
					tasks[i5].writeTo(dos5);
					byte[] buf5 = baos5.toByteArray();
					dos5.close();
					baos5.close();
					output.writeShort(buf5.length);
					output.write(buf5);
				}
			}
		}

		if (hasLevel()) {
			output.writeByte(level);
		}

		if (hasExtra()) {
			if (extra == null) {
				output.writeShort(0);
			} else {
				ByteArrayOutputStream baos5 = new ByteArrayOutputStream();
				DataOutputStream dos5 = new DataOutputStream(baos5);
				extra.write(dos5);
				byte[] buf5 = baos5.toByteArray();
				dos5.close();
				baos5.close();
				output.writeShort(buf5.length);
				output.write(buf5);
			}
		}

		if (hasCount()) {
			output.writeInt(count);
		}

	}

	public final ItemCategory[] getItems() {
		return items;
	}

	public final Slot getExtra() {
		return extra;
	}

	public final String getName() {
		return name;
	}

	public final byte getLevel() {
		return level;
	}

	public final short getCode() {
		return code;
	}

	public final ActorData[] getTasks() {
		return tasks;
	}

	public final int getCount() {
		return count;
	}

	/**
	 * These bit values are the wire contract shared by readFrom and writeTo.
	 */
	public final boolean hasItems() {
		return (flags & 2) != 0;
	}

	public final boolean hasCode() {
		return (flags & 1) != 0;
	}

	public final boolean hasTasks() {
		return (flags & 8) != 0;
	}

	public final boolean hasName() {
		return (flags & 4) != 0;
	}

	public final boolean hasExtra() {
		return (flags & 32) != 0;
	}

	public final boolean hasLevel() {
		return (flags & 16) != 0;
	}

	public final boolean hasCount() {
		return (flags & 64) != 0;
	}
}
