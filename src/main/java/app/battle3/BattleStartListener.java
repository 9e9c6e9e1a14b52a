/*
 * Handles the packet that fills the scan page: builds a fresh ItemCatalog, lets the packet deliver
 * into it, swaps the prompt for the page grid and appends the results.
 */
package app.battle3;

import app.data3.ItemCatalog;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import game.session.GameSession;

final class BattleStartListener implements PacketListener {

	final ScanPage owner;

	BattleStartListener(final ScanPage owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action action) {
		PacketMessage message = (PacketMessage) action;
		owner.pageSource = null;
		owner.pageSource = new ItemCatalog();
		message.packet.deliverTo(owner.pageSource);
		owner.promptPanel.setVisible(false);
		owner.pageGrid.setVisible(true);
		ScanPage.appendResults(owner);
		// Integer division: level 10 gives 2, which is above 1, so the preset applies; level 9
		// gives 1, so it does not.
		if (GameSession.INSTANCE.getProfile().getLevel() / 5 > 1) {
			owner.roundInput.setText("2");
			owner.roundLabel.setText("10点");
		}
	}
}
