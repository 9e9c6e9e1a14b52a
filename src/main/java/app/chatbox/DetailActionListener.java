/*
 * Detail action for PlayerActionPanel: opens TeamWindow for the selected player id when it is
 * non-zero, and consumes the action in both cases.
 */
package app.chatbox;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.partner.ui.TeamWindow;

final class DetailActionListener implements PacketListener {
    final PlayerActionPanel panel;

    DetailActionListener(PlayerActionPanel playerActionPanel) {
	super();
	this.panel = playerActionPanel;
    }

    @Override
    public final void onPacket(Action action) {
	if (this.panel.selectedId != 0) {
	    TeamWindow.open(this.panel.selectedId);
	}
	action.consume();
    }
}
