/*
 * Consumes the click, closes the player menu and both rank panels, then opens a whisper in
 * ChatPanel to the target's id and its first member's name.
 */
package app.ranking;

import app.chat.ui.ChatPanel;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ChatListener implements PacketListener {
	final PlayerMenu menu;

	ChatListener(PlayerMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onPacket(Action ev) {
		ev.consume();
		this.menu.unregister();
		RankPanel2.instance.unregister();
		RankPanel.instance.unregister();
		ChatPanel.instance.openWhisper(
				this.menu.target.getId(), this.menu.target.getMembers()[0].getName());
	}
}
