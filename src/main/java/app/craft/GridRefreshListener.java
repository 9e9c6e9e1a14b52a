/*
 * Page-change listener for the item grid: it redraws the current page through
 * ItemGridPanel.refresh, then finishes the action if it is not null.
 */
package app.craft;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class GridRefreshListener implements PacketListener {

	final ItemGridPanel owner;

	GridRefreshListener(ItemGridPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action action) {
		this.owner.refresh();
		if (action != null) {
			action.finish();
		}

	}
}
