/*
 * Asks RotorScreen for a reset and releases the action. A null action does nothing at all, so the
 * reset only happens when an action is passed.
 */
package app.shop2;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class StartRoundListener implements PacketListener {

    StartRoundListener(RotorScreen screen) {
        owner = screen;
    }

    final RotorScreen owner;

    @Override
    public final void onPacket(Action action)
    {
        if(action != null)
        {
            RotorScreen.requestReset();
            action.release();
        }
    }
    
    
}
