/*
 * Flips the visibility of the toolbar's message bar and consumes the action, without the main
 * panel state change that ToggleBarListener makes.
 */
package app.chat.ui;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ToggleTabListener implements PacketListener
{
    final ChatToolbar toolbar;
    
    ToggleTabListener(final ChatToolbar toolbar) {
        this.toolbar = toolbar;
    }
    
    @Override
    public final void onPacket(final Action message) {
        this.toolbar.messageBar.setVisible(!this.toolbar.messageBar.isVisible());
        message.consume();
    }
}
