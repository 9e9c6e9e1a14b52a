/*
 * Sends opcode 12545 with the guild list panel's current page, cast to short, as the total, and
 * marks the screen's refreshPending. It then makes a second send through ConnectionHelper with
 * 12545 and 12546, closes this screen and opens the guild list panel.
 */
package app.guild;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.obnofen.GuildListData;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;

final class TransferLeaderHandler implements PacketListener
{
	final GuildScreen owner;
	
	TransferLeaderHandler(final GuildScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onPacket(final Action action) {
		final Packet outgoing = Packet.newOutgoing((short)12545);
		final GuildListData guildListData = new GuildListData();
		guildListData.setTotal((short)GuildListPanel.instance.getCurrentPage());
		guildListData.enableTotal();
		outgoing.writeBody(guildListData);
		GameEngine.getInstance().getConnection().send(outgoing);
		// Set before the screen closes, so later reads of isRefreshPending see it.
		this.owner.refreshPending = true;
		ConnectionHelper.sendWithValue((short)12545, (short)12546);
		this.owner.close();
		GuildListPanel.instance.open();
		action.complete();
	}
}
