/*
 * Opens the shared ChatPanel when the toolbar's message bar is pressed, then consumes the action.
 */
package app.chat.ui;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class EmoteOpenListener implements PacketListener
{
    final ChatToolbar toolbar;
    
    EmoteOpenListener(final ChatToolbar toolbar) {
        this.toolbar = toolbar;
    }
    
    @Override
    public final void onPacket(final Action message) {
        ChatPanel.instance.open();
        message.consume();
    }
}
