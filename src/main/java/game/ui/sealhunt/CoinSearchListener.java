/*
 * Handles the one-click search button: if the profile's silver is below 40000 it shows a
 * not-enough-money toast and leaves the action open; otherwise it sends a bare outgoing packet
 * with opcode 16409 and completes the action.
 */
package game.ui.sealhunt;

import app.codec.records.EntryRecord;
import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import game.session.GameSession;

final class CoinSearchListener implements PacketListener {
	final SealHuntScreen screen;

	CoinSearchListener(SealHuntScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onPacket(Action _action) {
		EntryRecord profile = GameSession.INSTANCE.getProfile();
		if (profile.getSilver() < 40000) {
			GameEngine.showToast("金钱不足!");
		} else {
			GameEngine.getInstance().getConnection().send(Packet.newOutgoing((short) 16409));
			_action.complete();
		}
	}
}
