/*
 * Handles the summon button, which needs at least 100 gold. It refuses when the NPC card at index
 * 3, whose name matches the button label, is already selected; otherwise it sends opcode 16414.
 */
package game.ui.sealhunt;

import app.codec.records.EntryRecord;
import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import game.session.GameSession;

final class SummonListener implements PacketListener {
	final SealHuntScreen screen;

	SummonListener(SealHuntScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onPacket(Action _action) {
		EntryRecord profile = GameSession.INSTANCE.getProfile();
		if (profile.getGold() < 100) {
			GameEngine.showToast("你的元宝不足");
		} else if (((NpcCard) this.screen.npcSlots[3].getRenderer()).selected) {
			GameEngine.showToast("太白已经激活了!");
		} else {
			GameEngine.getInstance().getConnection().send(Packet.newOutgoing((short) 16414));
		}

	}
}
