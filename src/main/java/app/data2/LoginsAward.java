/*
 * Reads and writes a record of counters, string, short and byte arrays and two booleans, split
 * into a continue group and a total group. Only fields whose bit is set follow the flags int. Bits
 * 1 through 4096 match the order readFrom and writeTo visit the fields, continue group first, then
 * the total group, then the two booleans. Arrays are sent inline as a one-byte count followed by
 * their elements, with no per-element length. toString lists the flagged fields one per line.
 */
package app.data2;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LoginsAward implements Streamable {

	private byte[] continueStates;
	private boolean totalCanSign;
	private byte[] totalStates;
	private String[] continueArray;
	private short[] continueIcons;
	private String[] continueTips;
	private short[] totalIcons;
	private String[] totalTips;
	private String[] totalArray;
	private byte totalTimes;
	private byte continueTimes;
	// Each field is only present on the wire when its bit in flags is set.
	private int flags;
	private boolean awardWait;
	private byte[] totalNodes;

	@Override
	public final void readFrom(DataInputStream input) throws IOException {
		// Fields whose bit is clear are left untouched, and so are arrays whose count is zero or
		// negative, so a reused instance keeps earlier values. Example: flags 33 sets bits 1 and
		// 32, so exactly two bytes are read, continueTimes then totalTimes.
		flags = input.readInt();

		if (hasContinueTimes()) {
			continueTimes = input.readByte();
		}

		if (hasContinueArray()) {
			// The count is read as a signed byte, so only counts from 1 to 127 yield an array;
			// each string is then read as modified UTF-8 with its own two-byte length.
			byte len6 = input.readByte();
			if (len6 > 0) {
				continueArray = new String[len6];
				for (int i6 = 0; i6 < len6; i6++) {
					continueArray[i6] = input.readUTF();
				}
			}
		}

		if (hasContinueIcons()) {
			byte len6 = input.readByte();
			if (len6 > 0) {
				continueIcons = new short[len6];
				for (int i6 = 0; i6 < len6; i6++) {
					// Icons are fixed two-byte shorts, so this array takes exactly twice its count
					// in bytes.
					continueIcons[i6] = input.readShort();
				}
			}
		}

		if (hasContinueTips()) {
			byte len6 = input.readByte();
			if (len6 > 0) {
				continueTips = new String[len6];
				for (int i6 = 0; i6 < len6; i6++) {
					continueTips[i6] = input.readUTF();
				}
			}
		}

		if (hasContinueStates()) {
			byte len6 = input.readByte();
			if (len6 > 0) {
				continueStates = new byte[len6];
				for (int i6 = 0; i6 < len6; i6++) {
					continueStates[i6] = input.readByte();
				}
			}
		}

		if (hasTotalTimes()) {
			totalTimes = input.readByte();
		}

		if (hasTotalArray()) {
			byte len6 = input.readByte();
			if (len6 > 0) {
				totalArray = new String[len6];
				for (int i6 = 0; i6 < len6; i6++) {
					totalArray[i6] = input.readUTF();
				}
			}
		}

		if (hasTotalIcons()) {
			byte len6 = input.readByte();
			if (len6 > 0) {
				totalIcons = new short[len6];
				for (int i6 = 0; i6 < len6; i6++) {
					totalIcons[i6] = input.readShort();
				}
			}
		}

		if (hasTotalTips()) {
			byte len6 = input.readByte();
			if (len6 > 0) {
				totalTips = new String[len6];
				for (int i6 = 0; i6 < len6; i6++) {
					totalTips[i6] = input.readUTF();
				}
			}
		}

		if (hasTotalStates()) {
			byte len6 = input.readByte();
			if (len6 > 0) {
				totalStates = new byte[len6];
				for (int i6 = 0; i6 < len6; i6++) {
					totalStates[i6] = input.readByte();
				}
			}
		}

		if (hasTotalNodes()) {
			// totalNodes uses the same byte-count layout as the state arrays and is read after
			// them.
			byte len6 = input.readByte();
			if (len6 > 0) {
				totalNodes = new byte[len6];
				for (int i6 = 0; i6 < len6; i6++) {
					totalNodes[i6] = input.readByte();
				}
			}
		}
		if (hasTotalCanSign()) {
			// Each boolean takes one byte, and both are read after all the arrays.
			totalCanSign = input.readBoolean();
		}
		if (hasAwardWait()) {
			awardWait = input.readBoolean();
		}
	}

	@Override
	public final void writeTo(DataOutputStream output) throws IOException {
		output.writeInt(flags);

		if (hasContinueTimes()) {
			output.writeByte(continueTimes);
		}

		if (hasContinueArray()) {
			// A null array is written as count 0; writeByte keeps only the low eight bits of the
			// length, and the reader treats that byte as signed.
			int len6 = continueArray == null ? 0 : continueArray.length;
			output.writeByte(len6);
			for (int i6 = 0; i6 < len6; i6++) {
				// Elements are written without a null check, so every entry of a non-null string
				// array must be a string.
				output.writeUTF(continueArray[i6]);
			}
		}

		if (hasContinueIcons()) {
			int len6 = continueIcons == null ? 0 : continueIcons.length;
			output.writeByte(len6);
			for (int i6 = 0; i6 < len6; i6++) {
				output.writeShort(continueIcons[i6]);
			}
		}

		if (hasContinueTips()) {
			int len6 = continueTips == null ? 0 : continueTips.length;
			output.writeByte(len6);
			for (int i6 = 0; i6 < len6; i6++) {
				output.writeUTF(continueTips[i6]);
			}
		}

		if (hasContinueStates()) {
			int len6 = continueStates == null ? 0 : continueStates.length;
			output.writeByte(len6);
			for (int i6 = 0; i6 < len6; i6++) {
				output.writeByte(continueStates[i6]);
			}
		}

		if (hasTotalTimes()) {
			output.writeByte(totalTimes);
		}

		if (hasTotalArray()) {
			int len5 = totalArray == null ? 0 : totalArray.length;
			// The total group repeats the continue group's layout: a count byte, then the
			// elements.
			output.writeByte(len5);

			for (int i5 = 0; i5 < len5; i5++) {
				output.writeUTF(totalArray[i5]);
			}
		}

		if (hasTotalIcons()) {
			int len5 = totalIcons == null ? 0 : totalIcons.length;
			output.writeByte(len5);

			for (int i5 = 0; i5 < len5; i5++) {
				output.writeShort(totalIcons[i5]);
			}
		}

		if (hasTotalTips()) {
			int len5 = totalTips == null ? 0 : totalTips.length;
			output.writeByte(len5);

			for (int i5 = 0; i5 < len5; i5++) {
				output.writeUTF(totalTips[i5]);
			}
		}

		if (hasTotalStates()) {
			int len5 = totalStates == null ? 0 : totalStates.length;
			output.writeByte(len5);

			for (int i5 = 0; i5 < len5; i5++) {
				output.writeByte(totalStates[i5]);
			}
		}

		if (hasTotalNodes()) {
			int len5 = totalNodes == null ? 0 : totalNodes.length;
			output.writeByte(len5);

			for (int i5 = 0; i5 < len5; i5++) {
				output.writeByte(totalNodes[i5]);
			}
		}

		if (hasTotalCanSign()) {
			output.writeBoolean(totalCanSign);
		}

		if (hasAwardWait()) {
			output.writeBoolean(awardWait);
		}
	}

	public final String[] getContinueArray() {
		return continueArray;
	}

	public final byte getTotalTimes() {
		return totalTimes;
	}

	public final String[] getTotalArray() {
		return totalArray;
	}

	/**
	 * Getters return the held arrays themselves, and these stay null until a read fills them.
	 */
	public final byte[] getContinueStates() {
		return continueStates;
	}

	public final byte[] getTotalNodes() {
		return totalNodes;
	}

	public final byte[] getTotalStates() {
		return totalStates;
	}


	public final boolean isTotalCanSign() {
		return totalCanSign;
	}

	public final short[] getContinueIcons() {
		return continueIcons;
	}

	public final String[] getContinueTips() {
		return continueTips;
	}

	public final short[] getTotalIcons() {
		return totalIcons;
	}

	public final String[] getTotalTips() {
		return totalTips;
	}

	/**
	 * The fields carry no tags on the wire, so only these bits and the shared read and write order
	 * tell them apart.
	 */
	private boolean hasContinueTimes() {
		return (flags & 1) != 0;
	}

	private boolean hasContinueArray() {
		return (flags & 2) != 0;
	}

	private boolean hasContinueStates() {
		return (flags & 16) != 0;
	}

	private boolean hasTotalTimes() {
		return (flags & 32) != 0;
	}

	private boolean hasTotalArray() {
		return (flags & 64) != 0;
	}

	private boolean hasTotalStates() {
		return (flags & 512) != 0;
	}

	private boolean hasTotalNodes() {
		return (flags & 1024) != 0;
	}

	private boolean hasTotalCanSign() {
		return (flags & 2048) != 0;
	}

	private boolean hasAwardWait() {
		return (flags & 4096) != 0;
	}

	private boolean hasTotalIcons() {
		return (flags & 128) != 0;
	}

	private boolean hasTotalTips() {
		return (flags & 256) != 0;
	}

	private boolean hasContinueIcons() {
		return (flags & 4) != 0;
	}

	private boolean hasContinueTips() {
		return (flags & 8) != 0;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("LoginsAward:\n");
		// dbuff holds alternating Integer depth and String line entries; every depth added here is
		// 0, so no line is indented.
		List dbuff = new ArrayList();
		if (hasContinueTimes()) {
			dbuff.add(Integer.valueOf(0));
			dbuff.add("continueTimes=" + continueTimes);
		}

		if (hasContinueArray()) {
			dbuff.add(Integer.valueOf(0));
			// Concatenating an array gives its type and identity hash, not its contents, so array
			// fields print as opaque references.
			dbuff.add("continueArray=" + continueArray);
		}
		if (hasContinueIcons()) {
			dbuff.add(Integer.valueOf(0));
			dbuff.add("continueIcons=" + continueIcons);
		}
		if (hasContinueTips()) {
			dbuff.add(Integer.valueOf(0));
			dbuff.add("continueTips=" + continueTips);
		}
		if (hasContinueStates()) {
			dbuff.add(Integer.valueOf(0));
			dbuff.add("continueStates=" + continueStates);
		}

		if (hasTotalTimes()) {
			dbuff.add(Integer.valueOf(0));
			dbuff.add("totalTimes=" + totalTimes);
		}
		if (hasTotalArray()) {
			dbuff.add(Integer.valueOf(0));
			dbuff.add("totalArray=" + totalArray);
		}
		if (hasTotalIcons()) {
			dbuff.add(Integer.valueOf(0));
			dbuff.add("totalIcons=" + totalIcons);
		}
		if (hasTotalTips()) {
			dbuff.add(Integer.valueOf(0));
			dbuff.add("totalTips=" + totalTips);
		}
		if (hasTotalStates()) {
			dbuff.add(Integer.valueOf(0));
			dbuff.add("totalStates=" + totalStates);
		}
		if (hasTotalNodes()) {
			dbuff.add(Integer.valueOf(0));
			dbuff.add("totalNodes=" + totalNodes);
		}
		if (hasTotalCanSign()) {
			dbuff.add(Integer.valueOf(0));
			dbuff.add("isTotalCanSign=" + totalCanSign);
		}

		if (hasAwardWait()) {
			dbuff.add(Integer.valueOf(0));
			dbuff.add("isAwardWait=" + awardWait);
		}

		int i = 0;

		// Entries come in pairs: indent depth, then the text line.
		while (i < dbuff.size()) {
			// Each pass consumes two entries, so dbuff must always hold depth and text pairs in
			// that order.
			int deep = ((Integer) dbuff.get(i++)).intValue();
			String str = (String) dbuff.get(i++);
			StringBuilder dbuffsb = new StringBuilder("");

			for (int k = 0; k < deep; k++) {
				dbuffsb.append("  ");
			}

			// Every line ends with a newline, so even with no flags set the result is just the
			// header line.
			sb.append(dbuffsb.toString() + str + "\n");
		}

		return sb.toString();
	}
}
