/*
 * Records the focused child's index on the ScrollList, forwards the event to its select listener,
 * then recycles it.
 */
package app.widget;

import d.a.listener.PacketListener;
import engine.core.action.Action;

final class ScrollListener implements PacketListener {

	final ScrollList owner;

	ScrollListener(ScrollList owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action evt) {
		owner.updateSelectedIndex();
		if (owner.adapter != null) {
			owner.adapter.onPacket(evt);
		}
		if (evt != null) {
			evt.recycle();
		}
	}

}
