/*
 * First option of the player menu: for the player's own record it shows TeamWindow's own instance,
 * and for anyone else it opens TeamWindow by target id. The menu closes in both cases, and the
 * click is consumed.
 */
package app.ranking;

import app.codec.records.EntryRecord;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.partner.ui.TeamWindow;
import game.session.GameSession;

final class ViewInfoListener implements PacketListener {
	final PlayerMenu menu;

	ViewInfoListener(PlayerMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onPacket(Action ev) {
		EntryRecord player = GameSession.INSTANCE.getProfile();

		if (player.getId() == this.menu.target.getId()) {
			TeamWindow.ownInstance.show();
			this.menu.unregister();
		} else {
			TeamWindow.open(this.menu.target.getId());
			this.menu.unregister();
		}

		ev.consume();
	}
}
