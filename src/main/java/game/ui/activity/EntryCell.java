/*
 * Builds one activity row: a horizontal container with the skin image, a column holding the title
 * and description labels, and a right-hand area where the button and the hint label are given the
 * same size, alignment and margins. setInfo fills in the texts after construction. setActive shows
 * exactly one of the button and the hint. The button's FeatureAction is built from this cell, its
 * id and GameHolder's single instance.
 */
package game.ui.activity;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.skill.FeatureAction;
import app.skill.SkillTable;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import game.ui.DividerDecoration;
import ui.layout.Arrangers;
import ui.widget.Component;

/**
 * One activity row: the activity's skin, its name and description, and a button that opens it
 * while it is open, or the level at which it opens.
 */
final class EntryCell extends ItemContainer {
	/**
	 * The id that the skin, the hint text and the button's action are built from.
	 */
	final short entryId;

	private Label titleLabel;
	private LabelView descLabel;
	private Label hintLabel;
	private ButtonView actionButton;

	EntryCell(short id) {
		super();
		this.entryId = id;

		this.setWidthPercent(100 - 2);
		this.setHeightPercent(100 - 11);
		this.setHAlign(HorizontalAlign.Center);

		ItemContainer container = new ItemContainer();
		container.fillWidth();
		container.setHeightPercent(100 - 15);
		container.setArranger(Arrangers.ROW);
		// The row container and the divider are both passed to this cell's dispatchEvent. The
		// divider is bottom-aligned at 4 percent height.
		this.dispatchEvent(container);

		Component separate = new Component();
		separate.setWidthPercent(100 - 10);
		separate.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
		separate.setHeightPercent(4);
		separate.setBackground(new DividerDecoration((byte) 0));
		this.dispatchEvent(separate);

		Component skin = new Component();
		skin.setSize(54, 54);
		skin.setImage(SkillTable.getSkin(id));
		skin.setMargin(10, 12, 0, 0);
		container.dispatchEvent(skin);

		ItemContainer leftContainer = new ItemContainer();
		leftContainer.setSizePercent(100 - 45, 100);
		leftContainer.setMargin(10, 0, 0, 0);
		leftContainer.setArranger(Arrangers.COLUMN);
		container.dispatchEvent(leftContainer);

		this.titleLabel = new Label();
		this.titleLabel.autoSize();
		this.titleLabel.setFontSize(20);
		this.titleLabel.setColor(0xff36ff00);
		leftContainer.dispatchEvent(this.titleLabel);

		this.descLabel = new LabelView();
		this.descLabel.fillWidth();
		this.descLabel.autoHeight();
		this.descLabel.setTextSize(18);
		this.descLabel.setTextColor(0xff0086ba);
		leftContainer.dispatchEvent(this.descLabel);

		ItemContainer infoRow = new ItemContainer();
		infoRow.setMargin(10, 0, 0, 0);
		infoRow.setSizePercent(30, 100);
		container.dispatchEvent(infoRow);

		// The hint text is the number SkillTable.getCooldown returns for id, turned into text by
		// appending an empty string. Nothing in this class changes it later.
		this.hintLabel = new Label(SkillTable.getCooldown(id) + "", 0xff999999, 18);
		this.hintLabel.setSize(80, 36);
		this.hintLabel.setTextHAlign(HorizontalAlign.Center);
		this.hintLabel.setTextVAlign(VerticalAlign.Center);
		this.hintLabel.setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
		this.hintLabel.setMargin(0, 0, 10, 10);
		infoRow.dispatchEvent(this.hintLabel);

		this.actionButton = new ButtonView("前往");
		this.actionButton.applyState((byte) 1);
		this.actionButton.setSize(80, 36);
		// Same size, alignment and margins as hintLabel, so both sit in one spot and setActive
		// decides which one shows.
		this.actionButton.setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
		this.actionButton.setMargin(0, 0, 10, 10);
		this.actionButton.setAction(new FeatureAction(this, id, GameHolder.current()));
		infoRow.dispatchEvent(this.actionButton);
	}

	/**
	 * Only the two texts change here; the skin and the hint keep their values from id.
	 */
	public final void setInfo(String title, String desc) {
		this.titleLabel.setText(title);
		this.descLabel.setText(desc);
	}

	/** An open activity shows its button; a closed one shows the level it opens at (as BossEntryCell does). */
	public final void setActive(boolean active) {
		// The two visibilities are always opposite, so the spot never shows both or neither.
		this.actionButton.setVisible(active);
		this.hintLabel.setVisible(!active);
	}
}
