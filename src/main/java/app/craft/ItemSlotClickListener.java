/*
 * Commits a grid slot as the refine dialog's consumed equipment. If the slot's renderer holds an
 * Enchantment with an Item, that Enchantment becomes the dialog's selected slot and the selection
 * panel closes.
 */
package app.craft;

import app.ui.draw.UnitIconRenderer;
import app.popup.PopupManager;
import com.bridatro.logging.Logger;
import app.blocks2.Enchantment;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import ui.widget.Component;

final class ItemSlotClickListener implements PacketListener {
    private Component slot = null;

    ItemSlotClickListener(Component slot) {
        this.slot = slot;
    }

    @Override
    public final void onPacket(Action action) {
        Enchantment src = ((UnitIconRenderer) slot.getForeground()).getUnit();
        if (src != null && src.getItem() != null) {
            Logger.debug("ItemGrid pos:" + (int) src.getExtra());
            ForgeScreen.INSTANCE.washPanel.refineDialog.setSlot(src);
            ItemSelectPanel.INSTANCE.dismiss();
        }
        // The PopupManager popup, which is where the item tip is shown, is dismissed whether or
        // not a slot was taken.
        PopupManager.getInstance().dismiss();
    }
}
