/*
 * Consumes each click that reaches the rank panel itself and does nothing else with it.
 */
package app.ranking;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class AckListener implements PacketListener {
	final RankPanel panel;

	AckListener(RankPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onPacket(Action ev) {
		ev.consume();
	}
}
