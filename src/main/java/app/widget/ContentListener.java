/*
 * Passes each drag packet's pointer deltas to the owning ScrollContainer's flingBy, then recycles
 * the event.
 */
package app.widget;

import d.a.listener.PacketListener;
import engine.core.action.Action;
import engine.core.action.input.PointerEvent;

final class ContentListener implements PacketListener {

	final ScrollContainer owner;

	ContentListener(ScrollContainer owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action action) {
		PointerEvent evt = (PointerEvent) action;
		owner.flingBy(evt.dx, evt.dy);
		evt.recycle();
	}

}
