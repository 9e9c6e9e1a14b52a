/*
 * Holds a small set of optional values and moves them to and from a data stream, using a leading
 * int bit mask to say which ones are present. readFrom and writeTo walk the same five bits in the
 * same order, so each flagged field is written and read at the same spot, and any field whose bit
 * is clear takes no bytes. The setters change values only, and flags is assigned only in readFrom,
 * so a value goes out in writeTo only if its bit came in on the last read.
 */
package app.obnofen;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GuildFuncData implements Streamable {

	private final boolean hasPrayCount() {
		return (flags & FLAG_PRAY_COUNT) != 0;
	}

	private final boolean hasBossLevel() {
		return (flags & FLAG_BOSS_LEVEL) != 0;
	}

	private final boolean hasBossTime() {
		return (flags & FLAG_BOSS_TIME) != 0;
	}

	private final boolean hasWarIsRegist() {
		return (flags & FLAG_WAR_IS_REGIST) != 0;
	}

	private final boolean hasWarState() {
		return (flags & FLAG_WAR_STATE) != 0;
	}

	public final byte getPrayCount() {
		return prayCount;
	}

	public final byte getCount() {
		return getPrayCount();
	}

	public final void setWarIsRegist(byte warIsRegist) {
		this.warIsRegist = warIsRegist;
	}

	/**
	 * Fields follow the mask in ascending bit order. For example, flags 5 (bits 1 and 4) means the
	 * int mask, then one byte for prayCount, then a short for bossLevel, 7 bytes in all. Fields
	 * whose bit is clear keep the value they already had.
	 */
	@Override
	public final void readFrom(DataInputStream dis) throws IOException {
		flags = dis.readInt();
		if (hasPrayCount()) {
			prayCount = dis.readByte();
		}
		if (hasBossTime()) {
			bossTime = dis.readUTF();
		}
		if (hasBossLevel()) {
			bossLevel = dis.readShort();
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
			dos.writeByte(prayCount);
		}
		if (hasBossTime()) {
			// A null bossTime is written as an empty string, so it reads back as "" rather than
			// null.
			dos.writeUTF(bossTime == null ? "" : bossTime);
		}
		if (hasBossLevel()) {
			dos.writeShort(bossLevel);
		}
		if (hasWarIsRegist()) {
			dos.writeByte(warIsRegist);
		}
		if (hasWarState()) {
			dos.writeByte(warState);
		}
	}

	/**
	 * Any warState below 0 or above 4 falls back to the same text as index 4; for example,
	 * warState 7 gives the fifth entry.
	 */
	public final String getWarStateText() {
		String[] warStateTexts = new String[] { "报名", "未参战", "已参战", "进行中", "已结束" };
		return warState < 0 || warState >= warStateTexts.length ? "已结束" : warStateTexts[warState];
	}

	public final void setBossTime(String bossTime) {
		this.bossTime = bossTime;
	}

	public final void setBossLevel(short bossLevel) {
		this.bossLevel = bossLevel;
	}

	public final byte getWarState() {
		return warState;
	}

	public final void setWarState(byte warState) {
		this.warState = warState;
	}

	public final void setPrayCount(byte prayCount) {
		this.prayCount = prayCount;
	}

	@Override
	public final String toString() {
		StringBuilder output = new StringBuilder("GuildFuncData:\n");
		int indent;
		String content;
		String pad;
		int i;
		// Pairs of (indent level, text) for every field present
		List<Object> params = new ArrayList<Object>();
		if (hasPrayCount()) {
			params.add(0);
			params.add("prayCount=" + prayCount);
		}
		if (hasBossTime()) {
			params.add(0);
			params.add("bossTime=" + bossTime);
		}
		if (hasBossLevel()) {
			params.add(0);
			params.add("bossLevel=" + bossLevel);
		}
		if (hasWarIsRegist()) {
			params.add(0);
			params.add("warIsRegist=" + warIsRegist);
		}
		if (hasWarState()) {
			params.add(0);
			params.add("warState=" + warState);
		}
		// Every indent pushed above is 0, so pad stays empty and each present field prints as one
		// unpadded line under the header.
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

	private byte prayCount;

	private String bossTime;

	private short bossLevel;

	private byte warIsRegist;

	private byte warState;
}
