package app.guild;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.partner.ui.TeamWindow;
import game.session.GameSession;

final class EnterGuildHandler implements PacketListener
{
	final PlayerMenu owner;
	
	EnterGuildHandler(final PlayerMenu owner) {
		this.owner = owner;
	}
	
	/**
	 * The menu closes in both branches, after the window has been shown or opened.
	 */
	@Override
	public final void onPacket(final Action action) {
		// the local player's own entry opens the own window, others are opened by id
		if (GameSession.INSTANCE.getProfile().getId() == this.owner.player.getPlayerId()) {
			TeamWindow.ownInstance.show();
			this.owner.close();
		}
		else {
			TeamWindow.open(this.owner.player.getPlayerId());
			this.owner.close();
		}
		action.complete();
	}
}
