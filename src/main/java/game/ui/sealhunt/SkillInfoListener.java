/*
 * Decodes an incoming packet's body into a new SectionList and hands it to the owning
 * SkillInfoHost's layoutPanel, then consumes the message; the action must be a PacketMessage.
 */
package game.ui.sealhunt;

import app.blocks.SectionList;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class SkillInfoListener implements PacketListener {
	final SkillInfoHost owner;
	SkillInfoListener(SkillInfoHost panel) {
		this.owner = panel;
	}
	@Override
	public final void onPacket(Action e) {
		Packet packet = ((PacketMessage) e).packet;
		SectionList desc = new SectionList();
		packet.deliverTo(desc);
		owner.layoutPanel(desc);
		e.consume();
	}
}
