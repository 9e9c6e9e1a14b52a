/*
 * Asks RotorScreen to switch only while its claim button is active; the action is released either
 * way.
 */
package app.shop2;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class OptionalUpdateListener implements PacketListener {

    OptionalUpdateListener(RotorScreen screen) {
        owner = screen;
    }

    final RotorScreen owner;

    @Override
    public final void onPacket(Action action)
    {
        if(owner.claimButton.isActive())
            RotorScreen.requestSwitch();
        action.release();
    }
    
}
