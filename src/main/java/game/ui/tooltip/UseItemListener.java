/*
 * Ends a drag by sending an Event with the source component, the pointer event and the slot down
 * through the layers to whatever lies under the pointer, then unregisters the tooltip and consumes
 * the action.
 */
package game.ui.tooltip;

import app.layers.LayerManager;
import engine.core.action.Action;
import engine.action.event.Event;
import engine.core.action.input.PointerEvent;
import d.a.listener.PacketListener;

/**拖放结束,使用道具*/
final class UseItemListener implements PacketListener {
	final ItemTooltip owner;
	UseItemListener(ItemTooltip icon) {
		this.owner = icon;
	}
	@Override
	public final void onPacket(Action action) {
		LayerManager.getInstance().dispatchDown(
				new Event(owner.target, (PointerEvent) action, owner.slot));
		owner.unregister();
		action.consume();
	}
}
