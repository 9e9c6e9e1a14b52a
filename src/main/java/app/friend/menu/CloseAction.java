/*
 * Close-button handler that unregisters the friend menu and marks the click consumed.
 */
package app.friend.menu;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class CloseAction implements PacketListener {

	final FriendMenu panel;
	
	CloseAction(FriendMenu panel) {
		this.panel = panel; }

	@Override
	public final void onPacket(Action action) {
		panel.unregister();
		action.consume();
	}

}
