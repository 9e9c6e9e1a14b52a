/*
 * Builds one card in a guard-list tab: a text column with name, guild, guard and hit-count labels,
 * plus a claim button at the bottom right. GuardPanel.refreshGuards creates each card, assigns
 * data and fills the labels and button. Tapping the card itself opens BountyPanel for that record.
 */
package app.escort;

import game.drawable.CachedDrawableView;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.TextLabel;
import ui.layout.Arrangers;
import app.serial.DetailRecord;

final class BountyItem extends ItemContainer {
	
	final GuardPanel outer;
	
	TextLabel guildLabel;
	ButtonView claimButton;
	TextLabel guardLabel;
	TextLabel hurtLabel;
	TextLabel nameLabel;
	
	ItemContainer content;
	/**
	 * Null until refreshGuards assigns it after construction. The click listeners read it only
	 * when they fire.
	 */
	DetailRecord data;
	
	BountyItem(final GuardPanel panel) {
		this.outer = panel;
		// Takes a third of the parent in each direction, so the FLOW layout of a GuardSlot wraps
		// the cards into rows.
		this.setSizePercent(33, 33);
		this.setBackground(CachedDrawableView.obtain("bg9"));
		this.setPadding(3, 3, 0, 0);
		this.setPadding(5);
		this.setListener(new BountyItemClickListener(this));

		this.content = new ItemContainer();
		this.content.fillBoth();
		this.content.setArrangement(Arrangers.COLUMN);
		this.content.setPadding(3, 0, 0, 0);
		this.content.setWidthPercent(75);
		this.addChild(this.content);
		this.nameLabel = new TextLabel("", 0xffffffff, 16);
		this.nameLabel.setSingleLine();
		this.content.addChild(this.nameLabel);
		this.guildLabel = new TextLabel("", 0xffffffff, 16);
		this.guildLabel.setSingleLine();
		this.content.addChild(this.guildLabel);
		this.guardLabel = new TextLabel("", 0xffffffff, 16);
		this.guardLabel.setSingleLine();
		this.content.addChild(this.guardLabel);
		// Starts at zero of two hits. refreshGuards replaces the text with the record's priority
		// value.
		this.hurtLabel = new TextLabel("被劫:0/2", 0xffffffff, 16);
		this.hurtLabel.setVAlign(VerticalAlign.Bottom);
		this.hurtLabel.setSingleLine();
		this.content.addChild(this.hurtLabel);
		
		this.claimButton = new ButtonView("劫取");
		this.claimButton.setFixedSize(70, 30);
		this.claimButton.setPadding(0, 0, 6, 6);
		this.claimButton.setTextSize(16);
		this.claimButton.setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
		this.addChild(this.claimButton);
	}
}
