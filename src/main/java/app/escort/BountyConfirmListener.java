/*
 * Handles the claim button of the detail popup. It sends the same request as the card button, but
 * keyed by the popup's stored targetId. It then closes the popup and the guard list if that is
 * open, and returns to the escort screen.
 */
package app.escort;

import app.popup.PopupManager;
import com.game.app.GameEngine;
import com.game.battle.AutoBattleScreen;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.serial.DetailRecord;

final class BountyConfirmListener implements PacketListener {
	
	final BountyPanel outer;
	
	BountyConfirmListener(final BountyPanel panel) {
		this.outer = panel;
	}
	
	@Override
	public final void onPacket(Action action) {
		final Packet pk = Packet.newOutgoing((short) 13317);
		DetailRecord record = new DetailRecord();
		record.setCount(outer.targetId);
		record.addFlags(4);
		pk.writeBody(record);
		GameEngine.getInstance().getConnection().send(pk);
		PopupManager.getInstance().unregister();
		// The guard list is unregistered only when it is registered, so the handler works
		// whichever window is open.
		if (GuardPanel.INSTANCE.isRegistered()) {
			GuardPanel.INSTANCE.unregister();
		}
		AutoBattleScreen.currentScreen = EscortScreen.instance;
		action.finish();
	}
}
