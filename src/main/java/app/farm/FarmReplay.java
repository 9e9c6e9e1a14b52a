/*
 * Parses the farm reply in ascending bit order, pulling each present field off the stream. Plots
 * are framed one by one: each has a length prefix, and its bytes go to a fresh FarmBlock reading
 * only its own buffer. The three gain lists share a count-prefixed int reader that gives null when
 * the count is empty. The has methods test the same mask that read stored, so they are valid only
 * after read.
 */
package app.farm;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Body of the farm reply 1540. Bits: 1 land level, 2 plots, 4 plantings left, 8 quality, 16/32/64
 * the gains per quality in exp, silver or 阅历 (only the planted crop's kind is sent), 128 the
 * partner last chosen, 256 the harvested plant level, 512 the harvested plot. The tables name
 * land levels, qualities and crop types (1 人参, 2 无花果, 3 银子树).
 */
public final class FarmReplay implements Streamable {

	/** The highest land level: at it upgrading stops. */
	public static final byte defaultLevel = 3;
	public static final String[] landTypeNames = { "荒地", "普通", "良田", "沃土" };
	public static final String[] landLevelNames = { "", "普通", "优良", "精品", "稀有", "极品" };
	public static final String[] cropNames = { "", "人参", "无花果", "银子树" };
	public static final String[] gainNames = { "", "收获经验", "收获阅历", "收获银子" };

	/**
	 * This holds only the mask from the last read. Fields whose bit was clear keep their previous
	 * values.
	 */
	private int flags;
	private byte landLv;
	private FarmBlock[] blockArray;
	private short remainCount;
	private byte quality;
	private int[] gainExp;
	private int[] gainGameMoney;
	private int[] gainExperience;
	private int lastPartnerId;
	private byte plantLv;
	private byte blockIndex;

	public boolean hasLandLv() {
		return (flags & 1) != 0;
	}

	public byte getLandLv() {
		return landLv;
	}

	public boolean hasBlockArray() {
		return (flags & 2) != 0;
	}

	public FarmBlock[] getBlockArray() {
		return blockArray;
	}

	public boolean hasRemainCount() {
		return (flags & 4) != 0;
	}

	public short getRemainCount() {
		return remainCount;
	}

	public boolean hasQuality() {
		return (flags & 8) != 0;
	}

	public byte getQuality() {
		return quality;
	}

	public boolean hasGainExp() {
		return (flags & 16) != 0;
	}

	public int[] getGainExp() {
		return gainExp;
	}

	public boolean hasGainGameMoney() {
		return (flags & 32) != 0;
	}

	public int[] getGainGameMoney() {
		return gainGameMoney;
	}

	public boolean hasGainExperience() {
		return (flags & 64) != 0;
	}

	public int[] getGainExperience() {
		return gainExperience;
	}

	public boolean hasLastPartnerId() {
		return (flags & 128) != 0;
	}

	public int getLastPartnerId() {
		return lastPartnerId;
	}

	public byte getPlantLv() {
		return plantLv;
	}

	public byte getBlockIndex() {
		return blockIndex;
	}

	@Override
	public final void read(DataInputStream _in) throws IOException {
		flags = _in.readInt();
		if (hasLandLv()) {
			landLv = _in.readByte();
		}
		if (hasBlockArray()) {
			// Cleared first, so a present but empty plot list reads as null rather than as a
			// previous array.
			blockArray = null;
			short count = _in.readShort();
			if (count > 0) {
				blockArray = new FarmBlock[count];
				for (int i = 0; i < count; i++) {
					// Each plot's length is an unsigned short, up to 65535 bytes. Reading it from
					// its own buffer stops a short or long FarmBlock from shifting the fields that
					// follow.
					byte[] data = new byte[_in.readUnsignedShort()];
					// A zero-length entry leaves that slot null, so callers must check each
					// FarmBlock.
					if (data.length > 0) {
						_in.readFully(data);
						blockArray[i] = new FarmBlock();
						blockArray[i].read(new DataInputStream(new ByteArrayInputStream(data)));
					}
				}
			}
		}
		if (hasRemainCount()) {
			remainCount = _in.readShort();
		}
		if (hasQuality()) {
			quality = _in.readByte();
		}
		if (hasGainExp()) {
			gainExp = readInts(_in);
		}
		if (hasGainGameMoney()) {
			gainGameMoney = readInts(_in);
		}
		if (hasGainExperience()) {
			gainExperience = readInts(_in);
		}
		if (hasLastPartnerId()) {
			lastPartnerId = _in.readInt();
		}
		if ((flags & 256) != 0) {
			plantLv = _in.readByte();
		}
		if ((flags & 512) != 0) {
			blockIndex = _in.readByte();
		}
	}

	/**
	 * Reads a short count and then that many ints. For example, 3 followed by 10, 20 and 30 gives
	 * [10, 20, 30]. A count of 0 or less returns null and reads nothing more.
	 */
	private static int[] readInts(DataInputStream _in) throws IOException {
		short count = _in.readShort();
		if (count <= 0) {
			return null;
		}
		int[] values = new int[count];
		for (int i = 0; i < count; i++) {
			values[i] = _in.readInt();
		}
		return values;
	}
}
