/*
 * Sends the direct upgrade request for a SkillItem's skill entry. Flags are cleared and the
 * quantity is marked before the entry itself is written as the body of packet 13396.
 */
package app.skill2;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;

final class ForceUpgradeClickListener implements PacketListener {

	final SkillItem skill;

	ForceUpgradeClickListener(SkillItem skillItem) {
		this.skill = skillItem;
	}

	@Override
	public final void onPacket(Action action) {
		Packet packet = Packet.newOutgoing((short) 13396);
		this.skill.skill.clearFlags();
		this.skill.skill.markQuantity();
		packet.writeBody(this.skill.skill);
		GameEngine.getInstance().getConnection().send(packet);
		action.finish();
	}
}
