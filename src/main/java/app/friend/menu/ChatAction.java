/*
 * Opens a whisper to the menu's current friend, by code and name, in the shared chat panel, then
 * unregisters the menu and consumes the click.
 */
package app.friend.menu;

import app.chat.ui.ChatPanel;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ChatAction implements PacketListener {

	final FriendMenu panel;
	
	ChatAction(FriendMenu panel) {
		this.panel = panel; }

	@Override
	public final void onPacket(Action action) {
		ChatPanel.instance.openWhisper(panel.friend.getCode(), panel.friend.getName());
		panel.unregister();
		action.consume();
	}
}
