/*
 * Sends the one-click compose request as packet 16411, with an Attribute body whose primary value
 * 4 is marked by flag 1.
 */
package game.ui.sealhunt;

import app.blocks2.Attribute;
import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class ComposeListener implements PacketListener {
	final SkillPanel panel;

	ComposeListener(SkillPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onPacket(Action e) {
		// Closes the shared MergeAction gate before sending, so drag merges are ignored from here
		// on.
		MergeAction.setEnabled(false);
		Packet packet = Packet.newOutgoing((short) 16411);
		Attribute data = new Attribute();
		data.setPrimary((byte) 4);
		data.addFlags(1);
		packet.writeBody(data);
		GameEngine.getInstance().getConnection().send(packet);
	}
}
