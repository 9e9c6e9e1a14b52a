package app.farm;

import d.a.network.Streamable;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Body of the farm request 1539. The subcode names the action; setFlags picks the fields sent:
 * 1 the plant id (crop type), 2 the actor id (partner), 4 the block index (plot).
 */
public final class FarmRequest implements Streamable {

	private int flags;
	private byte plantId;
	private byte blockIndex;
	private int actorId;

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setPlantId(byte plantId) {
		this.plantId = plantId;
	}

	public void setBlockIndex(byte blockIndex) {
		this.blockIndex = blockIndex;
	}

	public void setActorId(int actorId) {
		this.actorId = actorId;
	}

	@Override
	public final void write(DataOutputStream _out) throws IOException {
		_out.writeInt(flags);
		if ((flags & 1) != 0) {
			_out.writeByte(plantId);
		}
		if ((flags & 2) != 0) {
			_out.writeInt(actorId);
		}
		if ((flags & 4) != 0) {
			_out.writeByte(blockIndex);
		}
	}
}
