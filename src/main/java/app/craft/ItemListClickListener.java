/*
 * Turns a selection in ItemListPanel's list into a callback: the focused ItemCell's record is
 * passed on, or null when nothing is focused.
 */
package app.craft;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import ui.widget.Component;

final class ItemListClickListener implements PacketListener {
    final ItemListPanel panel;

    ItemListClickListener(ItemListPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action action) {
        // With no callback set, the selection is dropped, though a non-null action is still
        // consumed.
        if (panel.callback != null) {
            Component selected = panel.list.getFocusedChild();
            if (selected != null) {
                panel.callback.onSelected(((ItemCell) selected).getItem());
            } else {
                panel.callback.onSelected(null);
            }
        }
        if (action != null) {
            action.consume();
        }
    }
}
