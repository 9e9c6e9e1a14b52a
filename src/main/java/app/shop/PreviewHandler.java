/*
 * Handles the use button for bag items of type 0x100. It registers the team window and, when a bag
 * slot with an item is selected, opens the pill dialog with cleared slots. It then fills the
 * dialog with two values derived from the item's level.
 */
package app.shop;

import app.partner.ui.PillDialog;
import app.partner.ui.TeamWindow;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class PreviewHandler implements PacketListener {
    final ShopScreen2 shop;

    PreviewHandler(ShopScreen2 owner) {
        shop = owner;

    }

    @Override
    public final void onPacket(Action action) {
        TeamWindow.ownInstance.register();
        if (shop.selectedSlot != null && shop.selectedSlot.getItem() != null) {
            PillDialog.INSTANCE.show();
            PillDialog.INSTANCE.clearSlots();
            int level = shop.selectedSlot.getItem().getLevel();
            // Levels cycle every 600, and each cycle splits into groups of 6. Level 20 gives 19,
            // so rank 3 and quality 1; level 607 gives 606%600=6, so rank 1 and quality 0.
            int rank = (level - 1) % 600 / 6;
            int quality = (level - 1) % 600 % 6;
            PillDialog.INSTANCE.setSlotValues(rank, quality);
        }

    }
}
