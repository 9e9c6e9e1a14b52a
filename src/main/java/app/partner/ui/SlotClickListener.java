/*
 * Click listener for one PillPanel cost row: dispatches an ItemCode holding the row index down
 * through LayerManager, for the item-code listeners PillPanel registers for 0 to 3, then consumes
 * the click.
 */
package app.partner.ui;

import engine.core.action.Action;
import app.layers.LayerManager;
import d.a.listener.PacketListener;
import app.item.ItemCode;

final class SlotClickListener implements PacketListener {
    final PillPanel panel;
    private byte index;

    SlotClickListener(PillPanel panel, byte index)
    {
        this.panel = panel;
        this.index = index;
    }

    @Override
    public final void onPacket(Action action)
    {
        ItemCode code = new ItemCode(this.index);
        LayerManager.getInstance().dispatchDown(code);
        action.consume();
    }
}
