/*
 * Give-button handler: only while the menu's give button is active, it calls clearFlags then
 * enableCode on the friend record, sends it as packet 8347, unregisters the menu and consumes the
 * click; an inactive click is left unconsumed.
 */
package app.friend.menu;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class GiveAction implements PacketListener {

	final FriendMenu panel;
	
	GiveAction(FriendMenu panel) {
		this.panel = panel; }

	@Override
	public final void onPacket(Action action) {
		if(panel.giveButton.isActive()) {
			Packet p = Packet.newOutgoing((short) 8347);
			panel.friend.clearFlags();
			panel.friend.enableCode();
			p.writeBody(panel.friend);

			GameEngine.getInstance().getConnection().send(p);
			panel.unregister();
			action.consume();
		}
	}	
}
