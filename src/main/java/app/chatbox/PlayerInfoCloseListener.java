/*
 * Handles clicks on PlayerInfoPanel's close button: unregisters the shared
 * PlayerInfoPanel.instance, not the panel passed in, and consumes the action.
 */
package app.chatbox;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class PlayerInfoCloseListener implements PacketListener {
    final PlayerInfoPanel panel;

    PlayerInfoCloseListener(PlayerInfoPanel playerInfoPanel) {
	super();
	this.panel = playerInfoPanel;
    }

    @Override
    public final void onPacket(Action action) {
	PlayerInfoPanel.instance.unregister();
	action.consume();
    }
}
