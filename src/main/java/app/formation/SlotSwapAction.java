/*
 * Handles dropping one formation slot onto another. It refuses drops onto locked cells (state -2)
 * and any swap that would move the actor in state 0 into a kind-80 cell; otherwise it exchanges
 * the two components' renderers.
 */
package app.formation;

import app.guide.GuideState;
import com.game.app.GameEngine;
import engine.core.action.Action;
import engine.action.event.Event;
import d.a.listener.AbstractPacketListener;
import ui.widget.Component;

final class SlotSwapAction extends AbstractPacketListener {
	SlotSwapAction(Component component) {
		super(component);
	}

	@Override
	public final void onPacket(Action action) {
		// The event's component is the dragged source, and this.target is the slot this listener
		// is attached to.
		Component src = ((Event) action).component;
		SlotRenderer srcRenderer = (SlotRenderer) src.getTag();
		SlotRenderer targetRenderer = (SlotRenderer) this.target.getTag();
		// 80 对应8个一组的格子
		if (targetRenderer.getState() == -2) {
			GameEngine.showToast("没有开启的格子!");
		} else if (targetRenderer.getState() == 0
				&& src.getKind() == 80) {
			GameEngine.showToast("主角不能下阵!");
		} else if (srcRenderer.getState() == 0
				&& this.target.getKind() == 80) {
			GameEngine.showToast("主角不能下阵!");
		} else {
			// During guide step 501, only swaps between cells of different kinds take effect and
			// advance the guide; same-kind drops are consumed without any change.
			if (GuideState.isCurrent(501)) {
				if (src.getKind() != this.target.getKind()) {
					src.setTag(targetRenderer);
					this.target.setTag(srcRenderer);
					GuideState.advance();
				}
			} else {
				src.setTag(targetRenderer);
				this.target.setTag(srcRenderer);
			}
			// Only accepted drops are consumed; the three refused cases leave the action
			// unconsumed.
			action.consume();
		}
	}
}
