package app.farm;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * One plot in a farm reply: 1 state (0 closed, 1 can be opened, 2 empty, 3 ripe, 4 growing),
 * 2 plant level (quality 1 to 5), 4 plant id (crop type), 8 milliseconds until it is ripe.
 */
public final class FarmBlock implements Streamable {

	private int flags;
	private byte state;
	private byte plantLv;
	private byte plantId;
	private long wakeUpTime;

	public byte getState() {
		return state;
	}

	public byte getPlantLv() {
		return plantLv;
	}

	public byte getPlantId() {
		return plantId;
	}

	public long getWakeUpTime() {
		return wakeUpTime;
	}

	@Override
	public final void read(DataInputStream _in) throws IOException {
		flags = _in.readInt();
		if ((flags & 1) != 0) {
			state = _in.readByte();
		}
		if ((flags & 2) != 0) {
			plantLv = _in.readByte();
		}
		if ((flags & 4) != 0) {
			plantId = _in.readByte();
		}
		if ((flags & 8) != 0) {
			wakeUpTime = _in.readLong();
		}
	}
}
