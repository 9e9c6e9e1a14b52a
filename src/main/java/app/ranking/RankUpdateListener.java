/*
 * Listens for the events encoded from 4103 and 4104, registered by RankPanel. It casts the event
 * to ItemCode and, by its code, rewrites the rank title or the fame label from the current player
 * profile; any other code changes nothing.
 */
package app.ranking;

import app.codec.records.EntryRecord;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.item.ItemCode;
import game.session.GameSession;

final class RankUpdateListener implements PacketListener {
	final RankPanel panel;

	RankUpdateListener(RankPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onPacket(Action ev) {
		EntryRecord player = GameSession.INSTANCE.getProfile();

		switch (((ItemCode) ev).code) {
			case 4103:
				this.panel.rankTitleLabel.setText("当前排名:" + player.getRank());
				break;

			case 4104:
				this.panel.fameLabel.setText(" @{#FFFFFFFF|当前声望:}@{#ff36ff00|" + player.getReputation()
						+ "}");
				break;
		}
	}
}
