/*
 * Pointer handler for a slot component: when the slot's renderer holds an actor (state zero or
 * more), it shows the item tooltip at the pointer position; the event is consumed either way.
 */
package app.formation;

import engine.core.action.Action;
import engine.core.action.input.PointerEvent;
import d.a.listener.AbstractPacketListener;
import ui.widget.Component;
import game.ui.tooltip.ItemTooltip;

final class FormationTipAction extends AbstractPacketListener {
    FormationTipAction(Component target) {
        super(target);
    }

    @Override
    public final void onPacket(Action event) {
        if (((SlotRenderer) this.target.getRenderer()).getState() >= 0) {
            PointerEvent pointer = (PointerEvent) event;
            ItemTooltip.getInstance().showAt(this.target, (short) 1, pointer.x, pointer.y);
        }

        event.consume();
    }
}
