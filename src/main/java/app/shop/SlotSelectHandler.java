/*
 * Runs when the active tab changes and refreshes the shop's description and selection from the
 * newly shown page.
 */
package app.shop;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import ui.widget.Component;

final class SlotSelectHandler implements PacketListener {
    final ShopScreen2 shop;

    SlotSelectHandler(ShopScreen2 owner) {
        shop = owner;

    }

    @Override
    public final void onPacket(Action msg) {
        Component page = shop.slotPanel.getPage(shop.slotPanel.getSelectedTab());
        // getPage can return null here, and only ItemGridPanel pages are expected, as the
        // constructor adds them.
        if (page != null) {
            ((ItemGridPanel) page).selectFirstFilled();
        }

    }
}
