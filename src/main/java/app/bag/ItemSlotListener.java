/*
 * Handles a tap on a bag cell, whose UnitIconRenderer supplies its slot. A kind 0 slot holding an
 * item is shown in BagScreen with its full description and storage menu, and the cells are redrawn
 * afterwards.
 */
package app.bag;

import app.blocks2.Enchantment;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.ui.draw.UnitIconRenderer;
import ui.widget.Component;

final class ItemSlotListener implements PacketListener {
    private Component button = null;

    ItemSlotListener(Component button) {
        this.button = button;
    }

    @Override
    public final void onPacket(Action action) {
        Enchantment unit = ((UnitIconRenderer) this.button.getView()).getUnit();
        if (unit.getKind() == 0) {
            // Tapping the slot that is already selected keeps the selection unless the slot has
            // since become empty.
            if (BagScreen.instance.selectedItem != unit) {
                if (unit.getItem() != null) {
                    BagScreen.instance.infoText.setText(unit.getItem().describeFull());
                    BagScreen.instance.infoBox.setVisible(true);
                    BagScreen.instance.showStorageMenu(unit);
                }else {
                    BagScreen.instance.clearSelection();
                }
            } else if (unit.getItem() == null)
                BagScreen.instance.clearSelection();
        } else {
            // Any other kind clears the selection and prompts an expansion of type 2. The bag
            // panel's cells are redrawn in every case.
            BagScreen.instance.clearSelection();
            ExpansionPrompt.showExpandPrompt((byte) 2, unit.getExtra());
        }
        BagScreen.instance.bagPanel.refreshAllCells();
    }
}
