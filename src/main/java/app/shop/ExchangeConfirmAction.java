/*
 * Sends the exchange request once the player confirms: it clears the owner's item flags, adds flag
 * 2, writes the item as the packet body and sends it on the engine connection.
 */
package app.shop;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class ExchangeConfirmAction implements PacketListener {
    final ExchangeAction owner;

    ExchangeConfirmAction(ExchangeAction action) {
        this.owner = action;
    }

    @Override
	public final void onPacket(Action event) {
    	Packet packet = Packet.newOutgoing((short) 16422);
    	this.owner.item.clearFlags();
        this.owner.item.addFlags(2);
        packet.writeBody(this.owner.item);
    	GameEngine.getInstance().getConnection().send(packet);
	}
}
