package app.reward;

import app.data2.Part;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.LabelView;
import ui.layout.Arrangers;

/** One award as a column: its label, its item icons and the claim button below them. */
final class SingleRewardItem extends ItemContainer {

	SingleRewardItem(Part award, byte kind) {
		super(Arrangers.COLUMN);
		this.setWidthPercent(100);
		this.wrapHeight();

		LabelView label = new LabelView(award.getLabel() == null ? "" : award.getLabel(), -1, 18);
		label.setWidthPercent(100);
		label.wrapHeight();
		label.setMargin(5, 3, 0, 0);
		this.dispatchEvent(label);

		ItemContainer icons = new ItemContainer(Arrangers.FLOW);
		icons.setWidthPercent(100);
		icons.wrapHeight();
		RewardGridItem.addIcons(icons, award);
		this.dispatchEvent(icons);

		ButtonView claim = RewardGridItem.claimButton(award, kind);
		claim.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
		this.dispatchEvent(claim);
	}
}
