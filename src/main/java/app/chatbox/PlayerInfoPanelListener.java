/*
 * The listener installed on the PlayerInfoPanel body; it consumes each action and does nothing
 * else.
 */
package app.chatbox;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class PlayerInfoPanelListener implements PacketListener {
    final PlayerInfoPanel panel;

    PlayerInfoPanelListener(PlayerInfoPanel playerInfoPanel) {
	super();
	this.panel = playerInfoPanel;
    }

    @Override
    public final void onPacket(Action action) {
	action.consume();
    }
}
