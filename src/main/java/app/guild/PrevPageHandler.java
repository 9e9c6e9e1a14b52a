/*
 * When the previous button is active, requests the page before panel.currentPage with opcode 12545
 * and finishes the action. A click on an inactive button sends nothing and is left unfinished.
 */
package app.guild;

import app.obnofen.GuildListData;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

/**
 * Click handler that moves the guild list panel back to the previous page.
 */
final class PrevPageHandler implements PacketListener {

	final GuildListPanel panel;

	PrevPageHandler(GuildListPanel guildPanel) {
		panel = guildPanel;
	}

	@Override
	public final void onPacket(Action action) {
		if (panel.prevButton.isActive()) {
			Packet packet = Packet.newOutgoing((short) 12545);
			GuildListData req = new GuildListData();
			// For example, on page 3 of 5 this asks for page 2.
			req.setTotal((short) (panel.currentPage - 1));
			req.enableTotal();
			packet.writeBody(req);
			GameEngine.getInstance().getConnection().send(packet);
			ConnectionHelper.sendWithValue((short) 12545, (short) 12546);
			action.finish();
		}
	}
}
