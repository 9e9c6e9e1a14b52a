package app.friend.menu;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class CloseAction implements PacketListener {

	final FriendMenu panel;
	
	CloseAction(FriendMenu tp) {
		this.panel = tp; }

	@Override
	public final void onPacket(Action action) {
		// Close-button handler: unregisters the menu and consumes the click.
		panel.unregister();
		action.consume();
	}

}
