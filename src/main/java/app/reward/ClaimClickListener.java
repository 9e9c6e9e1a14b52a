/*
 * Claim-button handler for one reward slot. If the button is active and a part is bound, it
 * requests that part, using the rank panel's activityType as activity id and the part's tag as
 * index. It consumes the action either way.
 */
package app.reward;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ClaimClickListener implements PacketListener {
	final RewardItemView itemView;

	ClaimClickListener(RewardItemView itemView) {
		super();
		this.itemView = itemView;
	}

	@Override
	public final void onPacket(Action action) {
		if (this.itemView.claimButton.isActive() && this.itemView.award != null) {
			ActivityManager.getInstance();
			ActivityManager.requestAward(this.itemView.rankPanel.activityType, this.itemView.award.getTag());
		}

		if (action != null) {
			action.consume();
		}
	}
}
