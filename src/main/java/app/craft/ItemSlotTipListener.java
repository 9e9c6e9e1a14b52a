/*
 * On a plain tap of a grid slot that holds an item, shows the shared ItemTipPopup beside the slot.
 * The popup's button runs ItemSlotClickListener for the same slot, so the tip offers the same pick
 * as a long press. Taps on empty slots do nothing.
 */
package app.craft;

import app.ui.draw.UnitIconRenderer;
import app.blocks2.Enchantment;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import ui.widget.Component;

final class ItemSlotTipListener implements PacketListener {
    private Component slot = null;

    ItemSlotTipListener(Component slot) {
        this.slot = slot;
    }

    @Override
    public final void onPacket(Action action) {
        Enchantment src = ((UnitIconRenderer) slot.getForeground()).getUnit();
        if (src != null && src.getItem() != null) {
            ItemTipPopup.getInstance().showFor(slot, "", new ItemSlotClickListener(slot));
        }
    }
}
