/*
 * A list row for one boss id. It holds a 54x54 skin image, a column of title, count and
 * description labels, and a right-hand block where a grey hint label and an action button share
 * the same bottom-right spot, followed by a divider. The constructor only lays out the row;
 * BossListPanel.refresh fills the texts, shows either the hint or the button and sets or clears
 * the button's action.
 */
package game.ui.activity;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import ui.widget.Component;
import ui.layout.Arrangers;
import game.ui.DividerDecoration;
import app.skill.SkillTable;

final class BossEntryCell extends ItemContainer {
	BossEntryCell(final BossListPanel panel, short id) {
		super();
		
		this.owner = panel;
		// refresh passes this id to each FeatureAction it creates, and BossListPanel indexes
		// SkillTable by the same id.
		this.entryId = id;
		
		this.setWidthPercent(100 - 2);
		this.setHeightPercent(100 - 11);
		this.setHAlign(HorizontalAlign.Center);
		
		ItemContainer container = new ItemContainer();
		container.fillWidth();
		container.setHeightPercent(100 - 15);
		container.setArranger(Arrangers.ROW);
		
		this.dispatchEvent(container);
		
		// Added after the content row, so it sits under it at the bottom of the cell.
		Component separate = new Component();
		separate.setWidthPercent(100 - 10);
		separate.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
		separate.setHeightPercent(4);
		separate.setBackground(new DividerDecoration((byte) 0));
		
		this.dispatchEvent(separate);
		
		Component skin = new Component();
		skin.setSize(54, 54);
		// The image comes from SkillTable keyed by the boss id, so each cell's picture is fixed at
		// construction.
		skin.setImage(SkillTable.getSkin(id));
		skin.setMargin(10, 12, 0, 0);
		
		container.dispatchEvent(skin);
		
		ItemContainer leftContainer = new ItemContainer();
		// 55% wide; together with infoRow's 30% and the margins it fills the row beside the fixed
		// 54-pixel image.
		leftContainer.setSizePercent(100 - 45, 100);
		leftContainer.setMargin(10, 0, 0, 0);
		leftContainer.setArranger(Arrangers.COLUMN);
		
		container.dispatchEvent(leftContainer);
		
		this.titleLabel = new Label();
		this.titleLabel.autoSize();
		this.titleLabel.setFontSize(20);
		this.titleLabel.setColor(0xff36ff00);
		
		leftContainer.dispatchEvent(this.titleLabel);
		
		this.countLabel = new Label();
		this.countLabel.autoSize();
		this.countLabel.setFontSize(18);
		this.countLabel.setColor(0xffffffff);
		
		leftContainer.dispatchEvent(this.countLabel);
		
		this.descLabel = new LabelView();
		this.descLabel.fillWidth();
		this.descLabel.autoHeight();
		this.descLabel.setTextSize(18);
		this.descLabel.setTextColor(0xff0086ba);
		
		leftContainer.dispatchEvent(this.descLabel);
		
		this.infoRow = new ItemContainer();
		this.infoRow.setMargin(10, 0, 0, 0);
		this.infoRow.setSizePercent(30, 100);
		
		container.dispatchEvent(this.infoRow);
		
		this.hintLabel = new Label("", 0xff999999, 18);
		// Same 80x36 size, alignment and margin as actionButton, so the two overlap; refresh keeps
		// exactly one of them visible per state.
		this.hintLabel.setSize(80, 36);
		this.hintLabel.setTextHAlign(HorizontalAlign.Center);
		this.hintLabel.setTextVAlign(VerticalAlign.Center);
		this.hintLabel.setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
		
		this.hintLabel.setMargin(0, 0, 10, 10);
		
		this.infoRow.dispatchEvent(this.hintLabel);
		
		this.actionButton = new ButtonView("");
		this.actionButton.applyState((byte) 1);
		this.actionButton.setSize(80, 36);
		this.actionButton.setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
		
		this.actionButton.setMargin(0, 0, 10, 10);
		
		this.infoRow.dispatchEvent(this.actionButton);
	}
	
	/**
	 * Panel that created this cell.
	 */
	final BossListPanel owner;
	short entryId;
	
	Label titleLabel;
	Label countLabel;
	LabelView descLabel;
	
	ItemContainer infoRow;
	Label hintLabel;
	ButtonView actionButton;
}
