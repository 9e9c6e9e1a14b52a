/*
 * Touch handler on an actor's seal slots: it shows the slot's description through the shared
 * SkillInfoPanel, skipping components that have no overlay tag.
 */
package game.ui.sealhunt;

import engine.core.action.Action;
import d.a.listener.AbstractPacketListener;
import ui.widget.Component;

/** 显示咒印槽的说明 */
public final class ShowSkillListener extends AbstractPacketListener {
	public ShowSkillListener(Component parent) {
		super(parent);
	}
	@Override
	public final void onPacket(Action action) {
		if (target.getTag() != null) {
			 SkillInfoPanel.getInstance().showSlotInfo(target);
		}
	}
}
