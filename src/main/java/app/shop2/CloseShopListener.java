/*
 * Handles a packet by asking RotorScreen for a recheck through its static method, then marks the
 * action done.
 */
package app.shop2;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class CloseShopListener implements PacketListener {
	final RotorScreen host;

	CloseShopListener(RotorScreen host) {
		this.host = host;
	}

	@Override
	public final void onPacket(Action action) {

		RotorScreen.requestRecheck();
		action.done();
	}
}
