/*
 * Detail handler: opens the team window for the selected friend's code, then unregisters the menu
 * and consumes the click.
 */
package app.friend.menu;

import app.partner.ui.TeamWindow;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class DetailAction implements PacketListener {

	final FriendMenu panel;
	
	DetailAction(FriendMenu panel) {
		this.panel = panel; }

	@Override
	public final void onPacket(Action action) {
			TeamWindow.open(panel.friend.getCode());
			panel.unregister();
			action.consume();
	}	
}
