/*
 * Builds one skill row. The right column holds the upgrade button, the direct upgrade button and
 * an icon; the left column holds the name, level, requirement and description labels. The
 * constructor fills the labels with fixed sample text. refresh then overwrites them from the skill
 * entry, which must be set first, and chooses which controls show and which click listeners they
 * carry.
 */
package app.skill2;

import app.blocks2.ItemCategory;
import app.codec.containers.Item;
import app.config.StateRegistry;
import d.a.listener.PacketListener;
import app.overlay.shape.FillOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import game.session.GameSession;
import ui.layout.Arrangers;
import ui.widget.Component;

final class SkillItem extends ItemContainer {
	final SkillPanel panel;

	/**
	 * Both listeners are built once per row and read this row's skill field when clicked, so they
	 * send whichever entry the row holds at that moment.
	 */
	private PacketListener upgradeListener = new UpgradeClickListener(this);



	private PacketListener forceListener = new ForceUpgradeClickListener(this);

	SkillItem(SkillPanel skillPanel, int index) {
		this.panel = skillPanel;

		setSizePercent(100, 30);

		ItemContainer view = new ItemContainer();
		view.setWidth(100);
		view.fillHeight();
		view.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
		view.setMargin(0, 0, 10, 0);
		dispatchEvent(view);

		Component ico = new Component();
		ico.setWidth(98);
		ico.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
		ico.setBackground(new FillOverlay(-15577010));
		ico.setBorderWidth(1);
		dispatchEvent(ico);

		this.upgradeButton = new ButtonView("升级");
		this.upgradeButton.setSize(100, 36);
		this.upgradeButton.setMargin(0, 10, 0, 0);
		view.dispatchEvent(this.upgradeButton);

		this.directUpgradeButton = new ButtonView("直接提升");
		this.directUpgradeButton.setVAlign(VerticalAlign.Bottom);

		this.directUpgradeButton.setMargin(0, 0, 0, 10);
		this.directUpgradeButton.setSize(100, 36);
		view.dispatchEvent(this.directUpgradeButton);
		this.iconButton = new Component();


		this.iconButton.setSize(82, 32);
		this.iconButton.setBackground(skillPanel.iconBackground);
		this.iconButton.setVAlign(VerticalAlign.Center);
		this.iconButton.setHAlign(HorizontalAlign.Center);
		view.dispatchEvent(this.iconButton);

		ItemContainer infoColumn = new ItemContainer();
		infoColumn.setSizePercent(82, 100);
		infoColumn.setLayout(Arrangers.COLUMN);
		dispatchEvent(infoColumn);

		ItemContainer topView = new ItemContainer();
		topView.setSize(100, 30);
		topView.setLayout(Arrangers.ROW);
		infoColumn.dispatchEvent(topView);

		this.nameLabel = new Label("绝技名:第一式", -1048321, 18);
		this.nameLabel.setVAlign(VerticalAlign.Center);
		this.nameLabel.setMargin(10, 3, 0, 0);
		this.nameLabel.setBold();
		topView.dispatchEvent(this.nameLabel);

		// The index passed in only seeds this label's text; refresh does not rewrite the level
		// label.
		this.levelLabel = new Label("当前等级:" + index, -16711882, 18);
		this.levelLabel.setVAlign(VerticalAlign.Center);
		this.levelLabel.setMargin(20, 3, 0, 0);
		this.levelLabel.setBold();
		topView.dispatchEvent(this.levelLabel);

		this.requirementLabel = new LabelView("升级所需: 人物等级:10 臣子令:0/32", -16729345, 18);
		this.requirementLabel.setMargin(10, 0, 0, 0);
		this.requirementLabel.setWidthPercent(99);
		this.requirementLabel.markHeightChanged();
		infoColumn.dispatchEvent(this.requirementLabel);

		this.descriptionLabel = new LabelView("单体攻击,附加绝技攻击100%", -45568, 18);
		this.descriptionLabel.setSizePercent(99, 45);
		this.descriptionLabel.setMargin(10, 0, 0, 5);
		infoColumn.dispatchEvent(this.descriptionLabel);
	}

	Item skill;

	Component iconButton;

	ButtonView upgradeButton;

	ButtonView directUpgradeButton;

	LabelView requirementLabel;

	LabelView descriptionLabel;

	Label nameLabel;

	Label levelLabel;

	final void refresh() {
		// An equipped skill shows only the icon, and its upgrade button loses its listener.
		if (this.skill.isEquipped()) {
			this.iconButton.setVisible(true);
			this.upgradeButton.setVisible(false);
			this.directUpgradeButton.setVisible(false);
			this.upgradeButton.setListener(null);
		} else {
			this.upgradeButton.setVisible(true);
			// State 99 of StateRegistry decides whether the direct upgrade button appears. Without
			// it, the lone upgrade button's second margin value grows from 10 to 30.
			if (StateRegistry.instance.getState((short) 99)) {
				this.upgradeButton.setMargin(0, 10, 0, 0);
				this.directUpgradeButton.setVisible(true);
				this.directUpgradeButton.setMargin(0, 0, 0, 10);
				this.directUpgradeButton.setListener(this.forceListener);
			}else {
				this.directUpgradeButton.setVisible(false);
				this.upgradeButton.setMargin(0, 30, 0, 0);
			}
			this.iconButton.setVisible(false);
			this.upgradeButton.setListener(this.upgradeListener);
		}
		this.nameLabel.setText(this.skill.getLabel());
		this.descriptionLabel.setText("技能描述: " + this.skill.getNote());
		short level = this.skill.getSlot();
		// The attrs kind does double duty: it indexes ItemCategory.NAMES for the material name and
		// is the id looked up in the session, so a kind past the end of the names array throws.
		String needName = ItemCategory.NAMES[this.skill.getAttrs().getKind()];
		int needNum = GameSession.INSTANCE.findItemById(this.skill.getAttrs().getKind()).getCount();
		int hasNum = this.skill.getAttrs().getCount();
		// With a slot of 10, a session count of 3 and an attrs count of 32, the label shows level
		// 10 and then the material name followed by 3/32, with the session count before the slash.
		this.requirementLabel.setText("升级所需: 人物等级:" + (int) level + " " + needName + needNum + "/" + hasNum);
	}

}
