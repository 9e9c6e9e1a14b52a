/*
 * Avatar click handler of the rank panel: it shows the shared ExchangeScreen and consumes the
 * click without unregistering the rank panel.
 */
package app.ranking;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.shop.ExchangeScreen;

final class ResetListener implements PacketListener {
	final RankPanel panel;

	ResetListener(RankPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onPacket(Action ev) {
		ExchangeScreen.INSTANCE.show();
		ev.consume();
	}
}
