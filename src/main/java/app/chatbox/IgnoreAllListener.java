/*
 * Handles clicks on the message box's top label: calls MessageBoxPanel.ignoreAll to send the
 * request, then consumes the action.
 */
package app.chatbox;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class IgnoreAllListener implements PacketListener {
    final MessageBoxPanel owner;

    IgnoreAllListener(MessageBoxPanel messageBoxPanel) {
	super();
	this.owner = messageBoxPanel;
    }

    @Override
    public final void onPacket(Action action) {
	MessageBoxPanel.ignoreAll();
	action.consume();
    }
}
