/*
 * Runs when the exchange confirmation is accepted: sends the pending ExchangeListener's item as
 * the body of packet 16418.
 */
package game.ui.sealhunt;

import app.blocks2.Item;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;

final class ExchangeConfirmListener implements PacketListener {
	final ExchangeListener listener;

	ExchangeConfirmListener(ExchangeListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onPacket(Action action) {
		Packet p = Packet.newOutgoing((short) 16418);
		Item item = listener.skill;
		// Clearing first means only flag 2 goes out, whatever flags the shared item carried
		// before.
		item.clearFlags();
		item.addFlags(2);
		p.writeBody(item);
		GameEngine.getInstance().getConnection().send(p);
	}

}
