/*
 * Carries the same five optional values as GuildFuncData, under the same bit layout and wire
 * order, exposed through getters and public presence checks instead of setters. After readFrom,
 * the matching has method tells whether a getter's value came from the stream. A field whose bit
 * is clear is not read and keeps its previous value, which is zero or null on a fresh object.
 * flags is assigned only in readFrom, so writeTo repeats exactly the set of fields last read.
 */
package app.obnofen;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GuildFuncDataUpdate implements Streamable {

	public final String getBossTime() {
		return bossTimeChange;
	}

	/**
	 * Reads in ascending bit order: prayCountChange, bossTimeChange, bossLevelChange, warIsRegist,
	 * then warState. This order must stay identical to writeTo.
	 */
	@Override
	public final void readFrom(DataInputStream dis) throws IOException {
		flags = dis.readInt();
		if (hasPrayCount()) {
			prayCountChange = dis.readByte();
		}
		if (hasBossTime()) {
			bossTimeChange = dis.readUTF();
		}
		if (hasBossLevel()) {
			bossLevelChange = dis.readShort();
		}
		if (hasWarIsRegist()) {
			warIsRegist = dis.readByte();
		}
		if (hasWarState()) {
			warState = dis.readByte();
		}
	}

	@Override
	public final void writeTo(DataOutputStream dos) throws IOException {
		dos.writeInt(flags);
		if (hasPrayCount()) {
			dos.writeByte(prayCountChange);
		}
		if (hasBossTime()) {
			// Null becomes an empty string here, so a round trip turns a null bossTimeChange into
			// "".
			dos.writeUTF(bossTimeChange == null ? "" : bossTimeChange);
		}
		if (hasBossLevel()) {
			dos.writeShort(bossLevelChange);
		}
		if (hasWarIsRegist()) {
			dos.writeByte(warIsRegist);
		}
		if (hasWarState()) {
			dos.writeByte(warState);
		}
	}

	public final byte getPrayCount() {
		return prayCountChange;
	}

	public final short getBossLevel() {
		return bossLevelChange;
	}

	public final byte getWarState() {
		return warState;
	}

	public final byte getWarIsRegist() {
		return warIsRegist;
	}

	/**
	 * The five has methods test bits 1, 2, 4, 8 and 16 of flags; a flags value of 0 means the
	 * object carries no fields at all.
	 */
	public final boolean hasPrayCount() {
		return (flags & FLAG_PRAY_COUNT) != 0;
	}

	public final boolean hasBossLevel() {
		return (flags & FLAG_BOSS_LEVEL) != 0;
	}

	public final boolean hasBossTime() {
		return (flags & FLAG_BOSS_TIME) != 0;
	}

	public final boolean hasWarIsRegist() {
		return (flags & FLAG_WAR_IS_REGIST) != 0;
	}

	public final boolean hasWarState() {
		return (flags & FLAG_WAR_STATE) != 0;
	}

	@Override
	public final String toString() {
		StringBuilder output = new StringBuilder("GuildFuncDataUpdate:\n");
		int indent;
		String content;
		String pad;
		int i;
		// Pairs of (indent level, text) for every field present
		List<Object> params = new ArrayList<Object>();
		if (hasPrayCount()) {
			params.add(0);
			params.add("prayCountChange=" + prayCountChange);
		}
		if (hasBossTime()) {
			params.add(0);
			params.add("bossTimeChange=" + bossTimeChange);
		}
		if (hasBossLevel()) {
			params.add(0);
			params.add("bossLevelChane=" + bossLevelChange);
		}
		if (hasWarIsRegist()) {
			params.add(0);
			params.add("warIsRegist=" + warIsRegist);
		}
		if (hasWarState()) {
			params.add(0);
			params.add("warState=" + warState);
		}
		for (int index = 0; index < params.size();) {
			indent = ((Number) params.get(index++)).intValue();
			content = (String) params.get(index++);
			pad = "";
			for (i = 0; i < indent; ++i) {
				pad += "  ";
			}
			output.append(pad).append(content).append("\n");
		}
		return output.toString();
	}

	private static final int FLAG_PRAY_COUNT = 1;

	private static final int FLAG_BOSS_TIME = 2;

	private static final int FLAG_BOSS_LEVEL = 4;

	private static final int FLAG_WAR_IS_REGIST = 8;

	private static final int FLAG_WAR_STATE = 16;

	// Bit mask telling which optional fields are present on the wire
	private int flags;

	private byte prayCountChange;

	private String bossTimeChange;

	private short bossLevelChange;

	private byte warIsRegist;

	private byte warState;
}
