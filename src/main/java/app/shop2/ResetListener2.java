/*
 * Resets the owner's round on every event, without checking state, then releases the action.
 */
package app.shop2;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ResetListener2 implements PacketListener {

    ResetListener2(RotorScreen screen) {
        owner = screen;
    }

    final RotorScreen owner;

    @Override
	public final void onPacket(Action action) {
        this.owner.resetRound();
        action.release();
    }

	
}
