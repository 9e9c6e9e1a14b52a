/*
 * On a tab switch, reloads the newly selected page with the focused partner, then recycles the
 * action when it is not null.
 */
package app.craft;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ForgeTabListener implements PacketListener {

    final ForgeScreen owner;

    ForgeTabListener(ForgeScreen screen) {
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
