/*
 * Handles a click on a grid slot. It reads the item from the slot's renderer and shows its
 * description, then stores it as the shop's selectedEntry and shows the tab-specific trade button.
 * Because grid and bag selections exclude each other, it also drops bag focus and clears
 * selectedSlot.
 */
package app.shop;

import app.blocks2.ItemSnapshot;
import app.ui.draw.ItemSlotRenderer;
import engine.core.action.Action;
import d.a.listener.AbstractPacketListener;
import ui.widget.Component;

final class SlotClickHandler extends AbstractPacketListener {
    final ShopScreen2 shop;

    SlotClickHandler(ShopScreen2 owner, Component component) {
        super(component);
        shop = owner;

    }

    @Override
    public final void onPacket(Action msg) {
        if (shop.actionPanel != null) {
            // The panel is emptied before the new description, so old bag-item buttons disappear
            // even when the slot is empty.
            shop.actionPanel.removeAllChildren();
        }

        // target is the slot component given to the constructor, so the handler always reads that
        // slot's current item.
        ItemSnapshot selectedItem = ((ItemSlotRenderer) this.target.getRenderer()).getItem();
        if (selectedItem != null) {
            // A non-null item is assumed to have a header; an empty slot just clears the text.
            String desc = selectedItem.getHeader().describeFull();
            shop.setDescription(desc);
        } else {
            shop.setDescription("");
        }

        // An empty slot stores null here, which leaves the action panel without a trade button.
        shop.selectedEntry = selectedItem;
        if (shop.actionPanel != null) {
            shop.actionPanel.removeAllChildren();
        }

        if (shop.selectedEntry != null) {
            shop.tradeButton.setLabel(shop.slotPanel.getSelectedTab() == 0 ? "购买" : "买回");
            if (shop.actionPanel != null) {
                shop.actionPanel.addChild(shop.tradeButton);
            }
        }

        // Removing focus from the bag's selected cell and refreshing every cell keeps the bag from
        // still showing a selection.
        Component bagCell = shop.bagPanel.findSelectedCell();
        if (bagCell != null) {
            bagCell.getOwner().setFocused(null);
        }
        shop.bagPanel.refreshAllCells();
        shop.selectedSlot = null;
    }
}
