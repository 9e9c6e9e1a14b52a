/*
 * Handles a card's claim button in the guard list. It sends a claim request for that card's
 * record, unregisters the guard list window that owns the card, and makes the escort screen
 * current again.
 */
package app.escort;

import com.game.app.GameEngine;
import com.game.battle.AutoBattleScreen;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.serial.DetailRecord;

final class BountyAcceptListener implements PacketListener {
	
	final BountyItem outer;
	
	BountyAcceptListener(final BountyItem item) {
		this.outer = item;
	}
	
	@Override
	public final void onPacket(Action action) {
		Packet pk = Packet.newOutgoing((short) 13317);
		DetailRecord record = new DetailRecord();
		// Copies the id held in the card's count field. BountyPanel compares this same field with
		// the player's own profile id when it decides whether claiming is allowed.
		record.setCount(this.outer.data.getCount());
		record.addFlags(4);
		pk.writeBody(record);
		GameEngine.getInstance().getConnection().send(pk);
		this.outer.outer.unregister();
		AutoBattleScreen.currentScreen = EscortScreen.instance;
		action.finish();
	}
}
