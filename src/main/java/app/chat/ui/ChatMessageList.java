/*
 * A scrolling column of chat rows capped at a fixed capacity. Once full, each new message reuses
 * the oldest row instead of creating one, and the view scrolls to the newest.
 */
package app.chat.ui;

import app.overlay2.Overlay;
import app.text.TaggedText;
import app.widget.ScrollContainer;
import game.drawable.CachedDrawableView;
import ui.layout.Arrangers;

final class ChatMessageList extends ScrollContainer
{
    int capacity;
    /**
     * Shared by all lists and loaded by the first constructor call.
     */
    static Overlay border;
    
    ChatMessageList(final int capacity) {
        this.setArranger(Arrangers.COLUMN);
        this.setPadding(3);
        this.capacity = capacity;
        if (ChatMessageList.border == null) {
            ChatMessageList.border = CachedDrawableView.obtain("simple_border");
        }
        this.setBackground(ChatMessageList.border);
        this.detach();
    }
    
    final void clearItems() {
        this.removeAllItems();
    }
    
    final void addMessage(final TaggedText taggedText) {
        ChatMessageItem chatMessageItem;
        if (this.getChildren().size() < this.capacity) {
            chatMessageItem = new ChatMessageItem(taggedText);
            chatMessageItem.wrapHeight();
            chatMessageItem.fillWidth();
        }
        else {
            // list is full: reuse the oldest entry
            chatMessageItem = (ChatMessageItem)this.removeChildAt(0);
            // With a capacity of 50, the 51st message takes row 0, refills it with the new text
            // and appends it at the end, so the count stays at 50.
            chatMessageItem.setMessage(taggedText);
        }
        // Both paths append at the end, which keeps the oldest message at index 0.
        super.addItem(chatMessageItem);
        this.scrollToBottom();
    }
    
    static {
        ChatMessageList.border = null;
    }
}
