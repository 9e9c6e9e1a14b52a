/*
 * Recentres the drag tooltip on each pointer event's x and y; the action must be a PointerEvent
 * and is left unconsumed.
 */
package game.ui.tooltip;

import engine.core.action.Action;
import engine.core.action.input.PointerEvent;
import d.a.listener.PacketListener;

final class MoveItemListener implements PacketListener {
	final ItemTooltip owner;
	MoveItemListener(ItemTooltip icon) {
		this.owner = icon;
	}
	@Override
	public final void onPacket(Action action) {
		PointerEvent event = (PointerEvent) action;
		owner.centerAt(event.x, event.y);
	}
}
