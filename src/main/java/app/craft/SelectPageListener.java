/*
 * Repaints ItemSelectPanel's grid for the pager's new page by calling its onClose, and tolerates a
 * null action.
 */
package app.craft;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class SelectPageListener implements PacketListener {
    final ItemSelectPanel panel;

    SelectPageListener(ItemSelectPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action action) {
        panel.onClose();
        if (action != null) {
            action.consume();
        }
    }
}
