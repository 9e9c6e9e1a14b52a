/*
 * Flips the visibility of the toolbar's message bar. When the bar ends up shown, it sets the main
 * panel's state to 1, then consumes the action.
 */
package app.chat.ui;

import app.ui.menu.MenuManager;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ToggleBarListener implements PacketListener
{
    final ChatToolbar toolbar;
    
    ToggleBarListener(final ChatToolbar toolbar) {
        this.toolbar = toolbar;
    }
    
    @Override
    public final void onPacket(final Action message) {
        this.toolbar.messageBar.setVisible(!this.toolbar.messageBar.isVisible());
        if (this.toolbar.messageBar.isVisible()) {
            MenuManager.INSTANCE.getMainPanel().setState((byte)1);
        }
        message.consume();
    }
}
