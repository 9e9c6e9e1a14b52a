/*
 * Handles a click on one rank slot: it sends a value pair for 8274 through ConnectionHelper, sets
 * AutoBattleScreen.bgmPlaying, then sends a packet of type 8274 whose body is the slot's actor,
 * prepared and set to request type 1.
 */
package app.ranking;

import app.codec.records.ActorData;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;
import com.game.battle.AutoBattleScreen;
import com.game.battle.ConnectionHelper;

public final class ChallengeListener implements PacketListener {
	private ActorData actor;

	public ChallengeListener(ActorData actor) {
		this.actor = actor;
	}

	@Override
	public final void onPacket(Action event) {
		// With a null actor nothing is sent and the click is only consumed.
		if (actor != null) {
			ConnectionHelper.sendWithValue((short) 8274, (short) 24578);
			AutoBattleScreen.bgmPlaying = true;
			Packet pkt = Packet.newOutgoing((short) 8274);
			actor.prepare();
			actor.setRequestType(1);
			pkt.writeBody(actor);
			GameEngine.getInstance().getConnection().send(pkt);
		}
		event.consume();
	}
}
