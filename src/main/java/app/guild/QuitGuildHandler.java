/*
 * Sends opcode 12547 with a GuildInfo whose level is the row's TileSpec index and with flag 1 set,
 * then finishes the action without waiting for any reply.
 */
package app.guild;

import app.obnofen.GuildInfo;
import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

/**
 * Click handler that sends OP 12547 for a specific guild row.
 */
final class QuitGuildHandler implements PacketListener {

	final TileSpec request;

	QuitGuildHandler(TileSpec spec) {
		request = spec;
	}

	@Override
	public final void onPacket(Action action) {
		Packet packet = Packet.newOutgoing((short) 12547);
		GuildInfo info = new GuildInfo();
		info.setLevel((short) request.index);
		info.addFlags(1);
		packet.writeBody(info);
		GameEngine.getInstance().getConnection().send(packet);
		action.finish();
	}
}
