/*
 * Packet listener that rewrites the owner's rate readout as the profile's used count over
 * MainPanel.maxCount, for example "5/20", and does nothing until the label and its renderer exist.
 */
package app.ui.occupy;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import game.session.GameSession;
import app.ui.draw.BlinkingText;
import app.codec.records.EntryRecord;

final class RateLabelUpdater implements PacketListener {
	RateLabelUpdater(MainPanel self) {
		this.owner = self;
	}
	
	@Override
	public final void onPacket(Action event) {
		if (this.owner.rateLabel != null && this.owner.rateLabel.getRenderer() != null) {
			EntryRecord profile = GameSession.INSTANCE.getProfile();
			((BlinkingText) this.owner.rateLabel.getRenderer()).setText(profile.getUsedCount() + "/" + MainPanel.maxCount);
		}
	}
	
	final MainPanel owner;
}
