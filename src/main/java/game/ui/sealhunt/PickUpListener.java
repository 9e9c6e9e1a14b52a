/*
 * Sends a bare outgoing packet with opcode 16407 when the pick-up button fires, then completes the
 * action, and changes no local state.
 */
package game.ui.sealhunt;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class PickUpListener implements PacketListener {
	final SealHuntScreen screen;

	PickUpListener(SealHuntScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onPacket(Action _action) {
		GameEngine.getInstance().getConnection().send(Packet.newOutgoing((short) 16407));
		_action.complete();
	}
}
