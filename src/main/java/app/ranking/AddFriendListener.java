/*
 * Sends an outgoing packet of type 8260 whose body is an ActorData holding the menu target's id
 * and request type 1, then consumes the click and closes the player menu.
 */
package app.ranking;

import app.codec.records.ActorData;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;

final class AddFriendListener implements PacketListener {
	final PlayerMenu menu;

	AddFriendListener(PlayerMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onPacket(Action ev) {
		Packet pkt = Packet.newOutgoing((short) 8260);
		ActorData actor = new ActorData();
		actor.setOwnerId(this.menu.target.getId());
		actor.setRequestType(1);
		// The body must be written before send, since the packet is built empty from its type
		// alone.
		pkt.writeBody(actor);
		GameEngine.getInstance().getConnection().send(pkt);
		ev.consume();
		this.menu.unregister();
	}
}
