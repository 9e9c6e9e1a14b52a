/*
 * Requests a retry from RotorScreen only when the screen is in state 6 or 9; in any other state
 * the event is just released.
 */
package app.shop2;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class StageFourListener implements PacketListener {

    StageFourListener(RotorScreen screen) {
        owner = screen;
    }

    final RotorScreen owner;

    @Override
    public final void onPacket(Action action)
    {
        if(owner.state == 6 || owner.state == 9)
            RotorScreen.requestRetry();
        action.release();
    }
    
    
}
