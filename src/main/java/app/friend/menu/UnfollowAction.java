/*
 * Unfollow handler: with no active check, it calls clearFlags then enableCode on the friend
 * record, sends it as packet 8261, then unregisters the menu and consumes the click.
 */
package app.friend.menu;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class UnfollowAction implements PacketListener {

	final FriendMenu panel;
	
	UnfollowAction(FriendMenu panel) {
		this.panel = panel; }

	@Override
	public final void onPacket(Action action) {
		Packet p = Packet.newOutgoing((short) 8261);
		panel.friend.clearFlags();
		panel.friend.enableCode();
		p.writeBody(panel.friend);
		GameEngine.getInstance().getConnection().send(p);
		panel.unregister();
		action.consume();

	}
}
