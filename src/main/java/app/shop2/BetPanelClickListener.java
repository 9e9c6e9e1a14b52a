/*
 * Places one bet on press in state 0 and arms the repeat in BetPanel.update, whether or not that
 * first bet succeeded.
 */
package app.shop2;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class BetPanelClickListener implements PacketListener {

    BetPanelClickListener(BetPanel panel) {
        this.panel = panel;
    }

    final BetPanel panel;

    @Override
    public final void onPacket(Action action)
    {
        if(panel.owner.state == 0)
        {
            panel.tryBet();
            // Restarting the clock and count gives the held button its slow first repeats.
            panel.lastTickMillis = System.currentTimeMillis();
            panel.tickCount = 0;
            panel.running = true;
        }
        if(action != null) action.release();
    }
    
}
