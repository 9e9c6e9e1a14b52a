/*
 * Click handler for the friend menu's accept button: only while that button is active, it calls
 * clearFlags then enableCode on the selected friend record, sends it as packet 8348, unregisters
 * the menu and consumes the click.
 */
package app.friend.menu;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class AcceptAction implements PacketListener {

	final FriendMenu panel;
	
	AcceptAction(FriendMenu panel) {
		this.panel = panel; }

	@Override
	public final void onPacket(Action action) {
		if(panel.acceptButton.isActive()) {
			Packet p = Packet.newOutgoing((short) 8348);
			panel.friend.clearFlags();
			panel.friend.enableCode();
			p.writeBody(panel.friend);
			
			GameEngine.getInstance().getConnection().send(p);
			panel.unregister();
			action.consume();
		}
	}	
}
