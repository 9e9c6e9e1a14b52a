package app.reward;

import app.data2.Part;
import app.widget.ItemContainer;
import ui.layout.Arrangers;

/** Two awards side by side: the one for all players on the left, the VIP one on the right. */
final class PairRewardItem extends ItemContainer {

	PairRewardItem(Part all, Part vip, byte kind) {
		super(Arrangers.ROW);
		this.setWidthPercent(100);
		this.wrapHeight();
		SingleRewardItem left = new SingleRewardItem(all, kind);
		left.setWidthPercent(50);
		this.dispatchEvent(left);
		SingleRewardItem right = new SingleRewardItem(vip, kind);
		right.setWidthPercent(50);
		this.dispatchEvent(right);
	}
}
