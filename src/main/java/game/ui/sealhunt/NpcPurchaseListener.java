/*
 * Handles a click on an NPC card. Only a selected card does anything: if silver is below the
 * card's cost it shows a not-enough-money toast, otherwise it sends opcode 16405 with the card
 * index as subcode.
 */
package game.ui.sealhunt;

import app.codec.records.EntryRecord;
import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import game.session.GameSession;

final class NpcPurchaseListener implements PacketListener {
	NpcCard card = null;

	NpcPurchaseListener(final NpcCard card) {
		this.card = card;
	}

	@Override
	public final void onPacket(final Action _action) {
		if (this.card.selected) {
			EntryRecord profile = GameSession.INSTANCE.getProfile();
			if (profile.getSilver() < this.card.getCost()) {
				GameEngine.showToast("金钱不足!");
			} else {
				Packet packet = Packet.newOutgoing((short) 16405);
				packet.setSubcode(this.card.index);
				GameEngine.getInstance().getConnection().send(packet);
			}
		}

	}
}
