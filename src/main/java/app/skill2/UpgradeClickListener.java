/*
 * Sends the normal upgrade request for a row's skill entry as packet 13395, clearing flags and
 * marking the quantity first, in the same way the direct upgrade does with 13396.
 */
package app.skill2;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;

final class UpgradeClickListener implements PacketListener {
	final SkillItem skill;

	UpgradeClickListener(SkillItem skillItem) {
		this.skill = skillItem;
	}

	@Override
	public final void onPacket(Action action) {
		Packet packet = Packet.newOutgoing((short) 13395);
		this.skill.skill.clearFlags();
		this.skill.skill.markQuantity();
		packet.writeBody(this.skill.skill);
		GameEngine.getInstance().getConnection().send(packet);
		action.finish();
	}
}
