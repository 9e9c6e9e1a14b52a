/*
 * Handles the rank panel's add-times button: it sends a packet of type 8296 with no body written,
 * then consumes the click.
 */
package app.ranking;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;

final class BuyAttemptListener implements PacketListener {
	final RankPanel panel;

	BuyAttemptListener(RankPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onPacket(Action ev) {
		Packet pkt = Packet.newOutgoing((short) 8296);

		GameEngine.getInstance().getConnection().send(pkt);
		ev.consume();
	}
}
