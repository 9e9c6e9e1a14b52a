package app.guild;

import app.obnofen.GuildInfo;
import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

/**
 * Click handler for a guild row's tile action — sends a guild-specific packet
 * (OP 12550 or 12551) based on the row's action kind.
 */
final class ApplyActionHandler implements PacketListener {

	final TileSpec request;

	ApplyActionHandler(TileSpec spec) {
		request = spec;
	}

	@Override
	public final void onPacket(Action action) {
		Packet packet;
		// Kind 1 sends 12550 and kind 2 sends 12551. Any other kind sends nothing but the action
		// is still finished.
		switch (request.kind) {
		case 1:
			packet = Packet.newOutgoing((short) 12550);
			GuildInfo info1 = new GuildInfo();
			// The row index travels in the level field with flag 1; the short cast keeps only the
			// low 16 bits.
			info1.setLevel((short) request.index);
			info1.addFlags(1);
			packet.writeBody(info1);
			GameEngine.getInstance().getConnection().send(packet);
			break;
		case 2:
			packet = Packet.newOutgoing((short) 12551);
			GuildInfo info2 = new GuildInfo();
			info2.setLevel((short) request.index);
			info2.addFlags(1);
			packet.writeBody(info2);
			GameEngine.getInstance().getConnection().send(packet);
		}

		action.finish();
	}
}
