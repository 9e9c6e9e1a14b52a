/*
 * On any packet, when the slot has a nonzero limit, sends an opcode 8293 value message, then an
 * opcode 8293 packet carrying the slot after reset and enableLimit, and clears
 * BattleResultDialog.ready; the action is always consumed.
 */
package app.ranking;

import app.battle3.BattleResultDialog;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.data2.Slot;

public final class SubmitHandler implements PacketListener {

	private Slot slot;

	public SubmitHandler(Slot slot) {
		this.slot = slot;
	}

	@Override
	final public void onPacket(Action action) {
		if (slot != null) {
			if (slot.getLimit() != 0) {
				ConnectionHelper.sendWithValue((short) 8293, (short) 24578);
				Packet p = Packet.newOutgoing((short) 8293);
				slot.reset();
				slot.enableLimit();
				p.writeBody(slot);
				GameEngine.getInstance().getConnection().send(p);
				BattleResultDialog.ready = false;
			}
		}
		action.consume();
	}
}
