/*
 * Handles the rank panel's refresh press by asking RotorScreen for a recheck, then releases the
 * action.
 */
package app.shop2;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class RankRefreshListener implements PacketListener {

     RankRefreshListener(RankPanel panel) {
        owner = panel;
    }

    final RankPanel owner;

    @Override
	public final void onPacket(Action action) {
    	RotorScreen.requestRecheck();
        action.release();
    }
}
