package app.guild;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.obnofen.GuildInfo;
import com.game.app.GameEngine;
import game.session.GameSession;

final class DisbandHandler implements PacketListener
{
	final GuildScreen owner;
	
	DisbandHandler(final GuildScreen owner) {
		this.owner = owner;
	}
	
	/**
	 * Sends the level of the current guild with flag 1 to leave it, then the profile carries no
	 * guild, as the next login's would, and the screen closes. The action may be null because of
	 * how this is called from the confirm box.
	 */
	@Override
	public final void onPacket(final Action action) {
		final Packet outgoing = Packet.newOutgoing((short)12555);
		final GuildInfo guild = new GuildInfo();
		guild.setLevel(this.owner.guild.getLevel());
		guild.addFlags(1);
		outgoing.writeBody(guild);
		GameEngine.getInstance().getConnection().send(outgoing);
		GameSession.INSTANCE.getProfile().setGuildId(0);
		GameSession.INSTANCE.getProfile().setGuildName(null);
		this.owner.close();
		if (action != null) {
			action.complete();
		}
	}
}
