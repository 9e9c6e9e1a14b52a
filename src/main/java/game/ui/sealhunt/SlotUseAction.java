/*
 * Handles use of a seal slot. For an enchantment of kind 0 it opens SkillInfoPanel for the slot
 * when an item is present; for any other kind it shows expansion prompt type 4 with the
 * enchantment's extra value.
 */
package game.ui.sealhunt;

import app.blocks2.Enchantment;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import ui.widget.Component;
import app.bag.ExpansionPrompt;

final class SlotUseAction implements PacketListener {
	private Component slot = null;

	SlotUseAction(final Component same_as_slot) {
		this.slot = same_as_slot;
	}

	@Override
	public final void onPacket(final Action _action) {
		Enchantment skill = ((SkillSlotRenderer) this.slot.getRenderer()).skill;

		if (skill.getKind() == 0) {
			if (skill.getItem() != null)
				SkillInfoPanel.getInstance().showSlotInfo(this.slot);
		} else
			ExpansionPrompt.showExpandPrompt((byte) 4, skill.getExtra());
	}
}
