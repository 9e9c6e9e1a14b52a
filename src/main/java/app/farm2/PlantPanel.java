package app.farm2;

import app.codec.records.ActorData;
import app.farm.FarmReplay;
import app.image.cache.BitmapStore;
import app.overlay.shape.BitmapOverlay;
import app.overlay.shape.BorderOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.TextLabel;
import game.ui.WindowPanel;
import game.drawable.CachedDrawableView;
import ui.layout.Arrangers;
import ui.widget.Component;

/**
 * Window for planting one crop: partner info, five quality cards (quality 1 to 5, shown in slots 0
 * to 4), quality and gain texts, and the request buttons.
 */
final class PlantPanel extends WindowPanel {
	// Shows the partner info, the plot images with the current quality highlighted, and the quality/gain texts.
	public final void refresh(FarmReplay farmReplay, ActorData crop) {
		// Resets all five cards to their plot image and clears the highlight, so only the current
		// quality is highlighted below.
		int i = -1;
		while (++i < this.plantCards.length) {
			this.plantCards[i].setBackground(new BitmapOverlay(
					BitmapStore.getBackground(FarmScreen.plotImageId(
							this.owner.actionType, (byte) (i + 1)))));
			this.plantCards[i].setOverlay((Overlay) null);
		}

		if (crop != null) {
			this.seedIcon.setOverlay(new BitmapOverlay(BitmapStore.getThumb(crop.getIconId())));
			this.partnerLabel.setText("伙伴：" + crop.getName());
			this.levelLabel.setText("等级："
					+ "@{#FF36ff00}" + (int) crop.getLevel() + "级");
			this.expLabel.setText("经验："
					+ "@{#FFffdd00}" + crop.getExp() + "/" + crop.getMaxExp());
		} else {
			this.seedIcon.setOverlay((Overlay) null);
			this.partnerLabel.setText("");
			this.levelLabel.setText("");
			this.expLabel.setText("");
		}
		// With no replay, only the partner section above changes.
		if (farmReplay != null) {
			// Without a remain count, the label keeps its earlier text.
			if (farmReplay.hasRemainCount()) {
				this.remainCountLabel.setText("剩余次数："
						+ "@{#FF36FF00}" + (int) farmReplay.getRemainCount());
			}
			// tempType is 1-based (1 to 5): tempType - 1 picks the card, colour and gain, and
			// tempType itself indexes landLevelNames. Without a quality in the replay, the earlier
			// tempType is kept.
			if (farmReplay.hasQuality()) {
				this.owner.tempType = farmReplay.getQuality();
			}

			this.seedQualityLabel.setText("种植品质："
					+ FarmScreen.levelColors[this.owner.tempType - 1]
					+ FarmReplay.landLevelNames[this.owner.tempType]
					+ FarmReplay.cropNames[this.owner.actionType]);

			// The one shared border overlay is moved to the card of the current quality. For
			// example, tempType 3 highlights plantCards[2].
			this.plantCards[this.owner.tempType - 1]
					.setOverlay(this.background);
			// Primary gains win over secondary, and secondary over tertiary. If none is present,
			// the earlier plotCounts stays in use.
			if (farmReplay.hasGainExp()) {
				this.owner.plotCounts = farmReplay.getGainExp();
			} else if (farmReplay.hasGainGameMoney()) {
				this.owner.plotCounts = farmReplay.getGainGameMoney();
			} else if (farmReplay.hasGainExperience()){
				this.owner.plotCounts = farmReplay.getGainExperience();
			}
			// plotCounts needs at least five entries, one per quality slot, because both the label
			// and the loop below index it up to slot 4.
			if (this.owner.plotCounts != null) {
				this.harvestLabel.setText(FarmReplay.gainNames[this.owner.actionType]
						+ "：@{#FFFFDD00}"
						+ this.owner.plotCounts[(this.owner.tempType - 1)]);
				// Rebuilds the tip text of every slot. PlantTipListener shows plotNames[slot], so
				// tips only change when gains are known.
				int i1 = -1;
				while (++i1 < 5) {
					this.owner.plotNames[i1] = ("种植品质："
							+ FarmScreen.levelColors[i1]
							+ FarmReplay.landLevelNames[(i1 + 1)] + FarmReplay.cropNames[this.owner.actionType]
							+ "\n@{#ffffffff}" + FarmReplay.gainNames[this.owner.actionType] + " " + owner.plotCounts[i1]);
				}
			}
		}
	}

	private String[] tips = new String[5];
	BorderOverlay background;
	Component seedIcon;
	TextLabel partnerLabel;
	TextLabel levelLabel;
	TextLabel expLabel;
	ButtonView selectPartnerButton;
	Component[] plantCards;
	TextLabel seedQualityLabel;
	TextLabel harvestLabel;
	TextLabel remainCountLabel;
	ButtonView refreshButton;
	ButtonView oneKeyButton;
	ButtonView confirmButton;
	ButtonView addCountButton;
	final FarmScreen owner;
	PartnerPopup partnerPopup = new PartnerPopup(this);

	/**
	 * Builds a column with the partner row (100 high), the five quality cards (140 high), the text
	 * and button rows, and the confirm row.
	 */
	PlantPanel(FarmScreen owner) {
		this.owner = owner;
		setSizePercent(85, 95);
		setFrame(CachedDrawableView.obtain("complex_border"));
		setPadding(10, 15, 10, 15);
		setAlign(HorizontalAlign.Center, app.overlay2.VerticalAlign.Center);
		setTitle("");

		byte i = -1;
		while (++i < this.tips.length) {
			this.tips[i] = "";
		}
		// Highlight border that refresh puts on the card of the current quality.
		this.background = new BorderOverlay(
				-4582645, -544484, (byte) 0);

		ItemContainer localContainer1 = new ItemContainer();
		localContainer1.matchParent();
		localContainer1.setArranger(Arrangers.COLUMN);

		ItemContainer localContainer2 = new ItemContainer();
		localContainer2.matchWidth();
		localContainer2.setBackground(CachedDrawableView
				.obtain("bg9"));
		localContainer2.setHeight(100);
		localContainer2.setArranger(Arrangers.ROW);

		ItemContainer localContainer3 = new ItemContainer();
		localContainer3.matchHeight();
		localContainer3.setWidthPercent(20);
		this.seedIcon = new Component();
		this.seedIcon.setSize(54, 54);
		this.seedIcon.setBackground(CachedDrawableView.obtain("gird_normal"));
		this.seedIcon.setAlign(HorizontalAlign.Center, app.overlay2.VerticalAlign.Center);
		localContainer3.addChild(this.seedIcon);

		ItemContainer localContainer4 = new ItemContainer();
		localContainer4.matchHeight();
		localContainer4.setWidthPercent(50);
		localContainer4.setArranger(Arrangers.COLUMN);
		this.partnerLabel = new TextLabel("伙伴：银河美少女", -1, 18);
		this.partnerLabel.setSingleLine();
		this.partnerLabel.setWidthPercent(100);
		this.partnerLabel.setMargin(0, 5, 0, 0);
		this.levelLabel = new TextLabel("等级：71级", -1, 18);
		this.levelLabel.setSingleLine();
		this.levelLabel.setWidthPercent(100);
		this.levelLabel.setMargin(0, 5, 0, 0);
		this.expLabel = new TextLabel("经验：934239/12010200", -1, 18);
		this.expLabel.setSingleLine();
		this.expLabel.setWidthPercent(100);
		this.expLabel.setMargin(0, 5, 0, 0);
		localContainer4.addChild(this.partnerLabel);
		localContainer4.addChild(this.levelLabel);
		localContainer4.addChild(this.expLabel);

		ItemContainer localContainer5 = new ItemContainer();
		localContainer5.matchHeight();
		localContainer5.setWidthPercent(30);
		this.selectPartnerButton = new ButtonView("选择伙伴");
		this.selectPartnerButton.setSize(100, 36);
		this.selectPartnerButton.setOnClick(new PartnerSelectListener(this));
		this.selectPartnerButton.setAlign(HorizontalAlign.Right,
				app.overlay2.VerticalAlign.Bottom);
		this.selectPartnerButton.setMargin(0, 0, 10, 10);
		localContainer5.addChild(this.selectPartnerButton);

		localContainer2.addChild(localContainer3);
		localContainer2.addChild(localContainer4);
		localContainer2.addChild(localContainer5);

		ItemContainer localContainer6 = new ItemContainer();
		localContainer6.matchWidth();
		localContainer6.setHeight(140);
		localContainer6.setArranger(Arrangers.ROW);
		localContainer6.setMargin(0, 10, 0, 0);
		// One card per quality. Each cell holds a bordered frame and, added after it, the
		// clickable card of the same 120x140 size.
		this.plantCards = new Component[5];
		i = -1;
		while (++i < this.plantCards.length) {
			ItemContainer localContainer8 = new ItemContainer();
			localContainer8.setHeight(140);
			localContainer8.setWidthPercent(20);
			Component localComponent = new Component();
			localComponent.setSize(120, 140);
			localComponent.setAlign(HorizontalAlign.Center, app.overlay2.VerticalAlign.Center);
			localComponent.setBackground(CachedDrawableView
					.obtain("simple_border"));
			localContainer8.addChild(localComponent);
			this.plantCards[i] = new Component();
			this.plantCards[i].setSize(120, 140);
			this.plantCards[i].setAlign(HorizontalAlign.Center,
					app.overlay2.VerticalAlign.Center);
			// i is a byte here, matching the slot type PlantTipListener takes. Slot 0 is quality
			// 1.
			this.plantCards[i].setOnClick(new PlantTipListener(this, i));
			localContainer8.addChild(this.plantCards[i]);
			localContainer6.addChild(localContainer8);
		}

		ItemContainer localContainer7 = new ItemContainer();
		localContainer7.matchWidth();
		localContainer7.setHeight(80);
		localContainer7.setArranger(Arrangers.ROW);

		ItemContainer localContainer9 = new ItemContainer();
		localContainer9.setWidthPercent(50);
		localContainer9.matchHeight();
		localContainer9.setArranger(Arrangers.COLUMN);
		this.seedQualityLabel = new TextLabel("种植品质  普通摇钱树",
				-1, 18);
		this.seedQualityLabel.setSingleLine();
		this.seedQualityLabel.matchWidth();
		this.seedQualityLabel.setHeight(30);
		this.seedQualityLabel.setMargin(10, 0, 0, 0);
		this.harvestLabel = new TextLabel("收获银子  99999",
				-1, 18);
		this.harvestLabel.setSingleLine();
		this.harvestLabel.matchWidth();
		this.harvestLabel.setMargin(10, 0, 0, 0);
		this.harvestLabel.setHeight(30);
		this.remainCountLabel = new TextLabel("剩余次数  0/0",
				-1, 18);
		this.remainCountLabel.setSingleLine();
		this.remainCountLabel.matchWidth();
		this.remainCountLabel.setMargin(10, 0, 0, 0);
		this.remainCountLabel.setHeight(30);
		localContainer9.addChild(this.seedQualityLabel);
		localContainer9.addChild(this.harvestLabel);

		// The remain count sits in its own 32-high container below the quality and gain labels.
		ItemContainer localContainer10 = new ItemContainer();
		localContainer10.matchWidth();
		localContainer10.setHeight(32);
		localContainer10.addChild(this.remainCountLabel);
		localContainer9.addChild(localContainer10);

		ItemContainer localContainer11 = new ItemContainer();
		localContainer11.setWidthPercent(50);
		localContainer11.matchHeight();
		localContainer11.setArranger(Arrangers.COLUMN);
		this.refreshButton = new ButtonView("刷新品质");
		this.refreshButton.setSize(100, 36);
		this.refreshButton.setOnClick(new RefreshSeedListener(this));
		this.refreshButton.setAlign(HorizontalAlign.Right,
				app.overlay2.VerticalAlign.Top);
		this.refreshButton.setMargin(0, 5, 10, 0);
		localContainer11.addChild(this.refreshButton);
		this.oneKeyButton = new ButtonView("一键满级");
		this.oneKeyButton.setSize(100, 36);
		this.oneKeyButton.setAlign(HorizontalAlign.Right,
				app.overlay2.VerticalAlign.Top);
		this.oneKeyButton.setMargin(0, 5, 10, 0);
		this.oneKeyButton.setOnClick(new OneKeyPlantListener(this));
		localContainer11.addChild(this.oneKeyButton);
		localContainer7.addChild(localContainer9);
		localContainer7.addChild(localContainer11);

		ItemContainer localContainer12 = new ItemContainer();
		localContainer12.matchWidth();
		localContainer12.setHeight(35);
		this.confirmButton = new ButtonView("确认种植");
		this.confirmButton.setSize(100, 36);
		this.confirmButton.setOnClick(new ConfirmPlantListener(this));
		this.confirmButton.setAlign(HorizontalAlign.Right, app.overlay2.VerticalAlign.Bottom);
		this.confirmButton.setMargin(0, 0, 10, 10);
		localContainer12.addChild(this.confirmButton);
		this.addCountButton = new ButtonView("增加次数");
		this.addCountButton.setSize(100, 36);
		this.addCountButton
				.setHorizontalAlign(HorizontalAlign.Left);
		this.addCountButton
				.setVAlign(app.overlay2.VerticalAlign.Bottom);
		this.addCountButton.setMargin(10, 0, 0, 10);
		this.addCountButton.setOnClick(new AddPlantCountListener(this));
		localContainer12.addChild(this.addCountButton);

		localContainer1.addChild(localContainer2);

		ItemContainer localContainer13 = new ItemContainer();
		localContainer13.setArranger(Arrangers.COLUMN);
		localContainer13.setSizePercent(100, 100);
		localContainer13.setMargin(0, 5, 0, 0);
		localContainer13.setBackground(CachedDrawableView
				.obtain("bg9"));
		localContainer13.addChild(localContainer6);
		localContainer13.addChild(localContainer7);
		localContainer13.addChild(localContainer12);
		localContainer1.addChild(localContainer13);

		setContent(localContainer1);

		// Clears the sample texts given to the labels above, so the panel stays blank until
		// refresh fills it.
		this.seedIcon.setOverlay((Overlay) null);
		this.partnerLabel.setText("");
		this.levelLabel.setText("");
		this.expLabel.setText("");
		this.seedQualityLabel.setText("");
		this.harvestLabel.setText("");
		this.remainCountLabel.setText("");
	}
}
