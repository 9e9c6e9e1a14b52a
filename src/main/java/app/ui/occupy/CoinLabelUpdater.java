/*
 * Packet listener that rewrites the owning panel's coin readout as the session count of item id 8
 * over MainPanel.baseCount, for example "3/1", the same text MainPanel.onRegistered writes.
 */
package app.ui.occupy;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import game.session.GameSession;
import app.ui.draw.BlinkingText;
import app.blocks2.ItemCategory;

final class CoinLabelUpdater implements PacketListener {
	CoinLabelUpdater(MainPanel self) {
		this.owner = self;
	}
	
	@Override
	public final void onPacket(Action event) {
		// Skips the update until onInit has built the label and given it a renderer.
		if (this.owner.coinLabel != null && this.owner.coinLabel.getRenderer() != null) {
			ItemCategory item = GameSession.INSTANCE.findItemById((byte) 8);
			((BlinkingText) this.owner.coinLabel.getRenderer()).setText(item.getCount() + "/" + MainPanel.baseCount);
		}
	}
	
	final MainPanel owner;
}
