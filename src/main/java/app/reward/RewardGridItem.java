package app.reward;

import app.blocks2.Enchantment;
import app.blocks2.Item;
import app.data2.Part;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.ui.draw.UnitIconRenderer;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.LabelView;
import game.drawable.CachedDrawableView;
import ui.layout.Arrangers;
import ui.widget.Component;

/**
 * One award row: its label, the icons of all its items, and the claim button. kind is the
 * activity (the entry's level) that the claim names.
 */
final class RewardGridItem extends ItemContainer {

	RewardGridItem(Part award, byte kind) {
		super(Arrangers.ROW);
		this.setWidthPercent(100);
		this.setHeight(60);

		LabelView label = new LabelView(award.getLabel() == null ? "" : award.getLabel(), -1, 18);
		label.setWidthPercent(45);
		label.wrapHeight();
		label.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
		label.setMargin(5, 0, 0, 0);
		this.dispatchEvent(label);

		ItemContainer icons = new ItemContainer(Arrangers.FLOW);
		icons.setWidthPercent(30);
		icons.setHeight(52);
		addIcons(icons, award);
		this.dispatchEvent(icons);

		ButtonView claim = claimButton(award, kind);
		claim.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
		this.dispatchEvent(claim);
	}

	/** Adds one icon per item of the award; a tap on an icon shows the item's tip. */
	static void addIcons(ItemContainer icons, Part award) {
		Item[] items = award.getEntries();
		if (items != null) {
			for (Item item : items) {
				Enchantment unit = new Enchantment();
				unit.setItem(item);
				Component icon = new Component();
				icon.setFixedSize(46, 46);
				icon.setMargin(3, 3, 3, 3);
				icon.setBackground(CachedDrawableView.obtain("gird_normal"));
				icon.setRenderer(new UnitIconRenderer(unit));
				ItemTipListener tip = new ItemTipListener(icon);
				tip.setItem(item);
				icon.setOnClick(tip);
				icons.dispatchEvent(icon);
			}
		}
	}

	/** Mode 1 can be claimed, 2 has been claimed; any other is not reached yet. */
	static ButtonView claimButton(Part award, byte kind) {
		ButtonView button = new ButtonView(award.getMode() == 2 ? "已领奖" : "领取奖励");
		button.setFixedSize(80, 32);
		button.setMargin(0, 0, 5, 0);
		button.setActive(award.getMode() == 1);
		button.setClickListener(new AwardClaimListener(button, kind, award));
		return button;
	}
}
