/*
 * Enforces the wash lock rule over the wash panel's attribute slots, then refreshes the stone cost
 * text. Only slots in state 2, the ones onSelected filled with an attribute, are considered. It
 * counts them and how many are locked, then enables or disables their lock actions so at least one
 * stays unlocked. WashPanel also calls it with a null action, which is allowed because the action
 * is never used.
 */
package app.craft;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class SlotSelectionListener implements PacketListener {

    final WashPanel owner;

    SlotSelectionListener(WashPanel panel) {
        owner = panel;
    }

    @Override
    public final void onPacket(Action action) {
        int selectedCount = 0;
        int activeCount = 0;

        for (int index = 0; index < owner.attrSlots.length; index++) {
            if (owner.attrSlots[index].getState() == 2) {
                if (owner.attrSlots[index].isActionSelected()) {
                    selectedCount++;
                }

                activeCount++;
            }
        }

        if (activeCount == 1) {
            // a single attribute cannot be locked
            for (int index = 0; index < owner.attrSlots.length; index++) {
                if (owner.attrSlots[index].getState() == 2) {
                    owner.attrSlots[index].setActionEnabled(false);
                }
            }
        } else if (selectedCount + 1 >= activeCount) {
            // at least one attribute must stay unlocked
            for (int index = 0; index < owner.attrSlots.length; index++) {
                // Example: three filled slots with two locked give 2 + 1 >= 3, so the one unlocked
                // slot is disabled. The locked slots are left untouched.
                if (owner.attrSlots[index].getState() == 2 && !owner.attrSlots[index].isActionSelected()) {
                    owner.attrSlots[index].setActionEnabled(false);
                }
            }
        } else {
            // Example: three filled slots with one locked give 1 + 1 < 3, so every filled slot is
            // enabled again.
            for (int index = 0; index < owner.attrSlots.length; index++) {
                if (owner.attrSlots[index].getState() == 2) {
                    owner.attrSlots[index].setActionEnabled(true);
                }
            }
        }

        owner.updateCostText();
    }
}
