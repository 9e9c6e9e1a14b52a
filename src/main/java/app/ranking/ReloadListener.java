/*
 * Close-button handler of the rank panel: it unregisters the shared RankPanel instance, not its
 * panel field, then consumes the click.
 */
package app.ranking;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ReloadListener implements PacketListener {
	final RankPanel panel;

	ReloadListener(RankPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onPacket(Action ev) {
		RankPanel.instance.unregister();
		ev.consume();
	}
}
