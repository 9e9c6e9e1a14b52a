/*
 * Opens the partner popup when the profile's partner array has more than one entry; otherwise it
 * shows a message box.
 */
package app.farm2;

import com.game.battle.MessageBox;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import game.session.GameSession;

final class PartnerSelectListener implements PacketListener {
	final PlantPanel panel;

	PartnerSelectListener(PlantPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onPacket(Action event) {
		if (GameSession.INSTANCE
				.getProfile().getPartners().length > 1) {
			this.panel.partnerPopup.show();
			// The list is rebuilt on every open, so it reflects the current selection.
			this.panel.partnerPopup.refreshPartners();
		} else {
			MessageBox.show("你还没获得伙伴,快去招募吧!");
		}
		event.consume();
	}
}
