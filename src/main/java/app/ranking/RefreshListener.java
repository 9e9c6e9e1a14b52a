/*
 * Badge click handler of the rank panel: it shows the RankPanel2 instance and consumes the click.
 */
package app.ranking;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class RefreshListener implements PacketListener {
	final RankPanel panel;

	RefreshListener(RankPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onPacket(Action ev) {
		RankPanel2.instance.show();
		ev.consume();
	}
}
