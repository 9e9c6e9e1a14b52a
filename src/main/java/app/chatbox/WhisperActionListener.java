/*
 * Whisper action for PlayerActionPanel: when the selected id is non-zero, opens a whisper in
 * ChatPanel.instance with that id and name. The action is consumed either way.
 */
package app.chatbox;

import app.chat.ui.ChatPanel;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class WhisperActionListener implements PacketListener {
    final PlayerActionPanel panel;

    WhisperActionListener(PlayerActionPanel playerActionPanel) {
	super();
	this.panel = playerActionPanel;
    }

    @Override
    public final void onPacket(Action action) {
	if (this.panel.selectedId != 0) {
	    ChatPanel.instance.openWhisper(this.panel.selectedId,
		    this.panel.selectedName);
	}
	action.consume();
    }
}
