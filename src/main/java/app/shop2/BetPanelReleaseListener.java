/*
 * Stops the held-button bet repeat when the panel's button is released; a null action is
 * tolerated.
 */
package app.shop2;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class BetPanelReleaseListener implements PacketListener {

    BetPanelReleaseListener(BetPanel panel) {
    	this.panel = panel;
    }

    final BetPanel panel;

    @Override
    public final void onPacket(Action action)
    {
    	panel.running = false;
        if(action != null)
        {
            action.release();
        }
    }
}
