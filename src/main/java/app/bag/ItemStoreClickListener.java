/*
 * Handles a tap on a cell in the store view. A kind 0 slot holding an item is handed straight to a
 * new ItemStoreListener with the same action. Any other kind prompts an expansion of type 1, and
 * the bag cells are redrawn in every case.
 */
package app.bag;

import app.blocks2.Enchantment;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.ui.draw.UnitIconRenderer;
import ui.widget.Component;

final class ItemStoreClickListener implements PacketListener {
    private Component button = null;

    ItemStoreClickListener(Component button) {
        this.button = button;
    }

    @Override
    public final void onPacket(Action action) {
        Enchantment unit = ((UnitIconRenderer) this.button.getView()).getUnit();
        if (unit.getKind() == 0) {
            if (unit.getItem() != null)
                new ItemStoreListener(unit).onPacket(action);
        } else {
            ExpansionPrompt.showExpandPrompt((byte) 1, unit.getExtra());
        }
        BagScreen.instance.bagPanel.refreshAllCells();
    }
}
