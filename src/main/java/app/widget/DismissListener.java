/*
 * Consumes the event, allowing a null one, then detaches the owning view from its layer.
 */
package app.widget;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class DismissListener implements PacketListener {

	final DeferredView owner;

	DismissListener(DeferredView owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action event) {
		if (event != null)
			event.consume();
		this.owner.unregister();
	}
}
