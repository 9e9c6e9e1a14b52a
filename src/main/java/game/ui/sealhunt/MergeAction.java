/*
 * Handles dropping one seal cell onto another. It reads both cells' SkillSlotRenderer and refuses
 * locked targets (kind 1). An empty target merges at once; otherwise it builds a coloured prompt
 * naming which item absorbs the other and the experience gained, confirmed through
 * MergeConfirmListener. The static enabled flag gates every instance: sendMerge and
 * ComposeListener clear it, and setEnabled sets it.
 */
package game.ui.sealhunt;

import app.blocks2.Attribute;
import app.blocks2.Cooldown;
import app.blocks2.Enchantment;
import app.blocks2.Item;
import app.guide.GuideState;
import com.game.app.GameEngine;
import com.game.battle.MessageBox;
import engine.core.action.Action;
import engine.action.event.Event;
import d.a.listener.AbstractPacketListener;
import d.a.network.Packet;
import ui.widget.Component;

/****** 有确定按钮的合并 */
public class MergeAction extends AbstractPacketListener {
	/**
	 * While false, every drop is ignored and left unconsumed.
	 */
	private static boolean enabled = true;
	public static void setEnabled(boolean enabled) {
		MergeAction.enabled = enabled;
	}
	MergeAction(Component component) {
		super(component);
	}

	@Override
	public final void onPacket(Action e) {
		assert e instanceof Event;
		if (enabled) {
			Component src = ((Event) e).component;
			// Dropping a cell onto itself does nothing.
			if (src != this.target) { // 不是对自己
				SkillSlotRenderer sRender = (SkillSlotRenderer) src.getTag();
				SkillSlotRenderer tRender = (SkillSlotRenderer) this.target.getTag();
				Enchantment sSkill = sRender.skill;
				Enchantment tSkill = tRender.skill;
				if(tSkill.getKind()==1){
					GameEngine.showToast("没有开启的格子!");
				} else{
					if (tSkill.getItem() == null) {
						sendMerge(sRender, tRender);
					} else {
						Item ss = sSkill.getItem();
						Item ts = tSkill.getItem();
						StringBuilder sb = new StringBuilder();
						// Higher quality absorbs; on equal quality, the source absorbs when its
						// level is at least the target's. For example, qualities 2 and 2 with
						// levels 5 and 5 make the source absorb the target.
						if (ss.getQuality() > ts.getQuality()
								|| ss.getQuality() == ts.getQuality()
										&& ss.getExperience().getKind() >= ts.getExperience().getKind()) {
							sb.append("【");
							// The @{#...} markup sets the text colour for the item's quality, and
							// @{#FFFFFFFF} switches back to white after the name.
							sb.append("@{#").append(Item.qualityHexColors[ss.getQuality()]).append("}");
							Cooldown cooldown = ss.getExperience();
							// The level prefix is written only when the item has experience data.
							if (cooldown != null) {
								sb.append("Lv" + (int) cooldown.getKind());
							}
							sb.append(ss.getName());
							sb.append("@{#FFFFFFFF}").append("】将吞噬");

							sb.append("【");
							sb.append("@{#").append(Item.qualityHexColors[ts.getQuality()]).append("}");
							cooldown = ts.getExperience();
							if (cooldown != null) {
								sb.append("Lv" + (int) cooldown.getKind());
							}
							sb.append(ts.getName());
							sb.append("@{#FFFFFFFF}").append("】获得")
									.append(Cooldown.DURATIONS[ts.getQuality()]
											+ ts.getExperience().getRemaining())
									.append("点经验， 确定吗?");
						} else {
							sb.append("【");
							sb.append("@{#").append(Item.qualityHexColors[ts.getQuality()]).append("}");
							Cooldown cooldown = ts.getExperience();
							if (cooldown != null) {
								sb.append("Lv" + (int) cooldown.getKind());
							}
							sb.append(ts.getName());
							sb.append("@{#FFFFFFFF}").append("】将吞噬");

							sb.append("【");
							sb.append("@{#").append(Item.qualityHexColors[ss.getQuality()]).append("}");
							cooldown = ss.getExperience();
							if (cooldown != null) {
								sb.append("Lv" + (int) cooldown.getKind());
							}
							sb.append(ss.getName());
							sb.append("@{#FFFFFFFF}").append("】获得")
									.append(Cooldown.DURATIONS[ss.getQuality()]
											+ ss.getExperience().getRemaining())
									.append("点经验 ，确定吗?");
						}

						MessageBox.createConfirm(
								sb.toString(),
								new MergeConfirmListener(this, sRender, tRender), null);
					}
					// Reached on both the direct-send path and the confirm path, but not after the
					// locked-target toast.
					e.consume();
				}
			}
		}
	}

	/**
	 * Closes the gate, then fills one Attribute with the selected actor's id, the source extra and
	 * index, and the target extra and index. Each field is paired with its own flag bit (4, 2, 1,
	 * 8, 16). It sends this as packet 8292 and advances guide step 605 if that step is current.
	 */
	static void sendMerge(SkillSlotRenderer sRender,
			SkillSlotRenderer tRender) {
		enabled = false;
		Enchantment sSkill = sRender.skill;
		Enchantment tSkill = tRender.skill;
		Attribute cmd = new Attribute();
		cmd.setValue(SkillPanel.INSTANCE.getSelected().getId());
		cmd.addFlags(4);
		cmd.setSecondary(sSkill.getExtra());
		cmd.addFlags(2);
		cmd.setPrimary(sRender.index);
		cmd.addFlags(1);
		cmd.setMinimum(tSkill.getExtra());
		cmd.addFlags(8);
		cmd.setMaximum(tRender.index);
		cmd.addFlags(16);
		Packet packet = Packet.newOutgoing((short) 8292);
		packet.writeBody(cmd);
		GameEngine.getInstance().getConnection().send(packet);
		if (GuideState.isCurrent(605)) {
			GuideState.advance();
		}
	}
}
