/*
 * One reward slot in YesterdayRankPanel: a gift icon, a title and a claim button. bind loads a
 * Part into it: the icon and its tap tip come from the part's first entry, and the button state
 * from the part's mode. ClaimClickListener reads award and claimButton back on click.
 */
package app.reward;

import app.blocks2.Enchantment;
import app.blocks2.Item;
import app.data2.Part;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.ui.draw.UnitIconRenderer;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import game.drawable.CachedDrawableView;
import ui.widget.Component;

public final class RewardItemView extends ItemContainer {
	/**
	 * Null until bind receives a part; ClaimClickListener sends nothing while it is null.
	 */
	Part award;
	/**
	 * Supplies the activityType used as the claim's activity id.
	 */
	final YesterdayRankPanel rankPanel;

	private Component giftIcon = new Component();
	ButtonView claimButton;
	private Label titleLabel;

	public RewardItemView(YesterdayRankPanel panel) {
		super();
		this.rankPanel = panel;

		this.giftIcon.setFixedSize(46, 46);
		this.giftIcon.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
		this.giftIcon.setBackground(CachedDrawableView.obtain("gird_normal"));
		this.giftIcon.setMargin(0, 5, 0, 0);

		this.claimButton = new ButtonView("领取奖励");
		this.claimButton.setFixedSize(80, 32);
		this.claimButton.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
		this.claimButton.setMargin(0, 0, 0, 30);
		this.claimButton.setVisible(true);
		this.claimButton.setClickListener(new ClaimClickListener(this));

		this.titleLabel = new Label("第一名", -256, 18);
		this.titleLabel.setBold();
		this.titleLabel.setMinHeight(28);
		this.titleLabel.setTextVAlign(VerticalAlign.Center);
		this.titleLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);

		this.dispatchEvent(this.giftIcon);
		this.dispatchEvent(this.claimButton);
		this.dispatchEvent(this.titleLabel);
	}

	/**
	 * A null part leaves the slot unchanged. When entries is non-null it must hold at least one
	 * item, and only the first feeds the icon; the title changes only in that case.
	 */
	public final void bind(Part award) {
		if (award != null) {
			this.award = award;

			Item[] items = this.award.getEntries();

			if (items != null) {
				Item item = items[0];
				Enchantment unit = new Enchantment();
				unit.setItem(item);

				Component iconView = this.giftIcon;
				item.markSingle();
				iconView.setRenderer(new UnitIconRenderer(unit));
				ItemTipListener tip = new ItemTipListener(iconView);
				tip.setItem(item);
				iconView.setOnClick(tip);

				this.titleLabel.setText(this.award.getLabel());
			}

			// Mode 2 disables the button as already claimed, mode 1 enables it, and any other mode
			// shows the claim text but disabled; only an active button lets ClaimClickListener
			// send a request.
			if (this.award.getMode() == 2) {// 已领
				this.claimButton.setText("已领奖");
				this.claimButton.setActive(false);
			} else if (this.award.getMode() == 1) {// 可领
				this.claimButton.setText("领取奖励");
				this.claimButton.setActive(true);
			} else {
				this.claimButton.setText("领取奖励");
				this.claimButton.setActive(false);
				this.claimButton.setVisible(true);
			}
		}
	}
}
