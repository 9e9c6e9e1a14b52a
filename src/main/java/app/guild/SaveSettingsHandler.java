/*
 * Sends the screen's own GuildInfo with opcode 12576 after clearing its flags and setting flag 1,
 * so the flag change remains on the shared object. A null action is tolerated.
 */
package app.guild;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;

final class SaveSettingsHandler implements PacketListener
{
	final GuildScreen owner;
	
	SaveSettingsHandler(final GuildScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onPacket(final Action action) {
		final Packet outgoing = Packet.newOutgoing((short)12576);
		this.owner.guild.clearFlags();
		this.owner.guild.addFlags(1);
		outgoing.writeBody(this.owner.guild);
		GameEngine.getInstance().getConnection().send(outgoing);
		if (action != null) {
			action.complete();
		}
	}
}
