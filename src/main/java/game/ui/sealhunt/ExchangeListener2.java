/*
 * Shows the shared FragmentExchangePanel when the fragment-exchange button fires, then completes
 * the incoming action.
 */
package game.ui.sealhunt;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ExchangeListener2 implements PacketListener {
	final SealHuntScreen screen;

	ExchangeListener2(SealHuntScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onPacket(Action _action) {
		FragmentExchangePanel.INSTANCE.show();
		_action.complete();
	}
}
