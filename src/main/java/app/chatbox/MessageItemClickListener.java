/*
 * Handles clicks on a MessageItem: sends the open-box request for the item's messageId through
 * MessageBoxPanel.openBox, then consumes the action.
 */
package app.chatbox;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class MessageItemClickListener implements PacketListener {
    final MessageItem item;

    MessageItemClickListener(MessageItem messageItem) {
	super();
	this.item = messageItem;
    }

    @Override
    public final void onPacket(Action action) {
	MessageBoxPanel.openBox(this.item.messageId);
	action.consume();
    }
}
