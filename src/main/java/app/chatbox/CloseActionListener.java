/*
 * Close action for PlayerActionPanel: unregisters the panel and clears the selected id and name,
 * so detail, follow and whisper do nothing until setPlayer runs again.
 */
package app.chatbox;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class CloseActionListener implements PacketListener {
    final PlayerActionPanel panel;

    CloseActionListener(PlayerActionPanel playerActionPanel) {
	super();
	this.panel = playerActionPanel;
    }

    @Override
    public final void onPacket(Action action) {
	this.panel.unregister();
	this.panel.selectedId = 0;
	this.panel.selectedName = null;
	action.consume();
    }
}
