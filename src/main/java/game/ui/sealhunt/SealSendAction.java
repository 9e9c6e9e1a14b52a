package game.ui.sealhunt;

import engine.core.action.Action;
import engine.core.action.input.PointerEvent;
import d.a.listener.AbstractPacketListener;
import ui.widget.Component;
import game.ui.tooltip.ItemTooltip;

/**
 * Long-press handler for one hunt slot that pops the item tooltip at the touch point.
 */
final class SealSendAction extends AbstractPacketListener {
	SealSendAction(final Component same_as_target) {
		super(same_as_target);
	}

	@Override
	public final void onPacket(final Action _action) {
		// show the item tooltip at the touch point when the slot holds an item
		if (((SkillSlotRenderer) this.target.getRenderer()).skill.getItem() != null) {
			// The cast assumes this handler is only ever fired with pointer events.
			PointerEvent touchEvent = (PointerEvent) _action;
			ItemTooltip.getInstance().showAt(this.target, (short) 2, touchEvent.x, touchEvent.y);
		}

		_action.complete();
	}
}
