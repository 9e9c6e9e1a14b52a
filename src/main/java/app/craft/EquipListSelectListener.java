/*
 * When the partner list reports a selection, reloads the current tab's page for the focused
 * partner, then recycles the action if one was passed.
 */
package app.craft;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class EquipListSelectListener implements PacketListener {

    final ForgeScreen owner;

    EquipListSelectListener(ForgeScreen screen) {
        owner = screen;
    }

    @Override
    public final void onPacket(Action action) {
        owner.loadSelectedPartner();

        if (action != null) {
            action.recycle();
        }
    }

}
