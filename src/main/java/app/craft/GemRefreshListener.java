/*
 * Page-change listener for the gem panel: it refills the grid through TreasureGemPanel.onClose,
 * then finishes the action when one is given.
 */
package app.craft;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class GemRefreshListener implements PacketListener {

	final TreasureGemPanel owner;

	GemRefreshListener(TreasureGemPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action action) {
		this.owner.onClose();
		if (action != null) {
			action.finish();
		}

	}
}
