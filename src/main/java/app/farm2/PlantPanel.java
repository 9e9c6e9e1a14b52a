/*
 * Planting window for one plot. It has a partner row with a select button, a row of five clickable
 * quality cards, the quality and gain texts with refresh and one-key buttons, and the confirm and
 * add-count buttons. The constructor only builds the layout and blanks every text. refresh fills
 * the panel from a FarmReplay and a partner, and writes the current quality, the gain counts and
 * the per-slot tip texts back into the owning FarmScreen. The request listeners and
 * PlantTipListener read plantId, plot, partner and tips from that screen through the owner field
 * at click time.
 */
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

final class PlantPanel extends WindowPanel {
	// Shows the partner info, the plot images with the current quality highlighted, and the quality/gain texts.
	public final void refresh(FarmReplay farmReplay, ActorData partner) {
		// Every card gets the plot image for its 1-based slot and loses any overlay, so after a
		// refresh only the card chosen below carries the highlight. For example, plantCards[0]
		// shows plotImageId(plantId, 1).
		int i = -1;
		while (++i < this.plantCards.length) {
			this.plantCards[i].setBackground(new BitmapOverlay(
					BitmapStore.getBackground(FarmScreen.plotImageId(
							this.owner.plantId, (byte) (i + 1)))));
			this.plantCards[i].setOverlay((Overlay) null);
		}

		// A null partner clears the icon overlay and all three partner texts rather than keeping
		// the previous partner.
		if (partner != null) {
			this.partnerIcon.setOverlay(new BitmapOverlay(BitmapStore.getThumb(partner.getIconId())));
			this.partnerLabel.setText("伙伴：" + partner.getName());
			// Each value is preceded by an @{#...} marker, the same form used in the harvest and
			// tip texts.
			this.levelLabel.setText("等级："
					+ "@{#FF36ff00}" + (int) partner.getLevel() + "级");
			this.expLabel.setText("经验："
					+ "@{#FFffdd00}" + partner.getExp() + "/" + partner.getMaxExp());
		} else {
			this.partnerIcon.setOverlay((Overlay) null);
			this.partnerLabel.setText("");
			this.levelLabel.setText("");
			this.expLabel.setText("");
		}
		// With a null replay nothing below runs: the cards stay unhighlighted, and the quality,
		// gain and count labels keep their last text.
		if (farmReplay != null) {
			// Without a remaining count, the label keeps its earlier text.
			if (farmReplay.hasRemainCount()) {
				this.remainCountLabel.setText("剩余次数："
						+ "@{#FF36FF00}" + (int) farmReplay.getRemainCount());
			}
			// quality is 1-based (1 to 5): quality - 1 picks the card, colour and gain, and
			// quality itself indexes landLevelNames. Without a quality in the replay, the earlier
			// quality is kept.
			if (farmReplay.hasQuality()) {
				this.owner.quality = farmReplay.getQuality();
			}

			// owner.quality must already be between 1 and 5 here, even when this replay had no
			// quality, or the levelColors index quality - 1 goes out of range.
			this.seedQualityLabel.setText("种植品质："
					+ FarmScreen.levelColors[this.owner.quality - 1]
					+ FarmReplay.landLevelNames[this.owner.quality]
					+ FarmReplay.cropNames[this.owner.plantId]);

			// The one shared border overlay is moved to the card of the current quality. For
			// example, quality 3 highlights plantCards[2].
			this.plantCards[this.owner.quality - 1]
					.setOverlay(this.highlightBorder);
			// Primary gains win over secondary, and secondary over tertiary. If none is present,
			// the earlier gainCounts stays in use.
			if (farmReplay.hasGainExp()) {
				this.owner.gainCounts = farmReplay.getGainExp();
			} else if (farmReplay.hasGainGameMoney()) {
				this.owner.gainCounts = farmReplay.getGainGameMoney();
			} else if (farmReplay.hasGainExperience()){
				this.owner.gainCounts = farmReplay.getGainExperience();
			}
			// gainCounts needs at least five entries, one per quality slot, because both the label
			// and the loop below index it up to slot 4.
			if (this.owner.gainCounts != null) {
				// For quality 2 the label shows gainCounts[1].
				this.harvestLabel.setText(FarmReplay.gainNames[this.owner.plantId]
						+ "：@{#FFFFDD00}"
						+ this.owner.gainCounts[(this.owner.quality - 1)]);
				// Rebuilds the tip text of every slot. PlantTipListener shows qualityTips[slot], so
				// tips only change when gains are known.
				int i1 = -1;
				while (++i1 < 5) {
					// Slot i1 pairs levelColors[i1] with landLevelNames[i1 + 1], the same offset
					// used for the current quality, so the tip for slot 2 describes quality 3.
					this.owner.qualityTips[i1] = ("种植品质："
							+ FarmScreen.levelColors[i1]
							+ FarmReplay.landLevelNames[(i1 + 1)] + FarmReplay.cropNames[this.owner.plantId]
							+ "\n@{#ffffffff}" + FarmReplay.gainNames[this.owner.plantId] + " " + owner.gainCounts[i1]);
				}
			}
		}
	}

	private String[] tips = new String[5];
	/**
	 * Built once in the constructor; refresh is the only place that assigns it to a card.
	 */
	BorderOverlay highlightBorder;
	Component partnerIcon;
	TextLabel partnerLabel;
	TextLabel levelLabel;
	TextLabel expLabel;
	ButtonView selectPartnerButton;
	/**
	 * Five cards indexed by quality - 1; each card's click listener is bound to its own index.
	 */
	Component[] plantCards;
	TextLabel seedQualityLabel;
	TextLabel harvestLabel;
	TextLabel remainCountLabel;
	ButtonView refreshButton;
	ButtonView oneKeyButton;
	ButtonView confirmButton;
	ButtonView addCountButton;
	/**
	 * The FarmScreen whose plantId, selectedPlot, selectedPartner, quality, gainCounts and
	 * qualityTips this panel and its listeners read and write.
	 */
	final FarmScreen owner;
	/**
	 * Initialised before the constructor body runs, so the popup exists before
	 * PartnerSelectListener can be clicked.
	 */
	PartnerPopup partnerPopup = new PartnerPopup(this);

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
		this.highlightBorder = new BorderOverlay(
				-4582645, -544484, (byte) 0);

		// The content is a column: the partner row on top, and below it a plantArea that holds the
		// card, info and confirm rows.
		ItemContainer content = new ItemContainer();
		content.matchParent();
		content.setArranger(Arrangers.COLUMN);

		ItemContainer partnerRow = new ItemContainer();
		partnerRow.matchWidth();
		partnerRow.setBackground(CachedDrawableView
				.obtain("bg9"));
		partnerRow.setHeight(100);
		// Its three children split the width 20%, 50% and 30%, which adds up to 100%.
		partnerRow.setArranger(Arrangers.ROW);

		ItemContainer iconBox = new ItemContainer();
		iconBox.matchHeight();
		iconBox.setWidthPercent(20);
		this.partnerIcon = new Component();
		this.partnerIcon.setSize(54, 54);
		this.partnerIcon.setBackground(CachedDrawableView.obtain("gird_normal"));
		this.partnerIcon.setAlign(HorizontalAlign.Center, app.overlay2.VerticalAlign.Center);
		iconBox.addChild(this.partnerIcon);

		ItemContainer partnerInfoColumn = new ItemContainer();
		partnerInfoColumn.matchHeight();
		partnerInfoColumn.setWidthPercent(50);
		partnerInfoColumn.setArranger(Arrangers.COLUMN);
		// The sample texts given to the three partner labels are cleared at the end of the
		// constructor and replaced by refresh.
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
		partnerInfoColumn.addChild(this.partnerLabel);
		partnerInfoColumn.addChild(this.levelLabel);
		partnerInfoColumn.addChild(this.expLabel);

		ItemContainer partnerButtonBox = new ItemContainer();
		partnerButtonBox.matchHeight();
		partnerButtonBox.setWidthPercent(30);
		this.selectPartnerButton = new ButtonView("选择伙伴");
		this.selectPartnerButton.setSize(100, 36);
		this.selectPartnerButton.setOnClick(new PartnerSelectListener(this));
		this.selectPartnerButton.setAlign(HorizontalAlign.Right,
				app.overlay2.VerticalAlign.Bottom);
		this.selectPartnerButton.setMargin(0, 0, 10, 10);
		partnerButtonBox.addChild(this.selectPartnerButton);

		partnerRow.addChild(iconBox);
		partnerRow.addChild(partnerInfoColumn);
		partnerRow.addChild(partnerButtonBox);

		ItemContainer cardRow = new ItemContainer();
		cardRow.matchWidth();
		cardRow.setHeight(140);
		cardRow.setArranger(Arrangers.ROW);
		cardRow.setMargin(0, 10, 0, 0);
		// Each of the five cells takes 20% of the row width, so together they fill it exactly.
		this.plantCards = new Component[5];
		// i is a byte so the index can be passed straight to the PlantTipListener constructor,
		// which takes a byte slot.
		i = -1;
		while (++i < this.plantCards.length) {
			ItemContainer cardCell = new ItemContainer();
			cardCell.setHeight(140);
			cardCell.setWidthPercent(20);
			// The frame and the card share the same centred 120x140 box in the cell; refresh sets
			// the plot image and the highlight on the card, not on the frame.
			Component cardFrame = new Component();
			cardFrame.setSize(120, 140);
			cardFrame.setAlign(HorizontalAlign.Center, app.overlay2.VerticalAlign.Center);
			cardFrame.setBackground(CachedDrawableView
					.obtain("simple_border"));
			cardCell.addChild(cardFrame);
			this.plantCards[i] = new Component();
			this.plantCards[i].setSize(120, 140);
			this.plantCards[i].setAlign(HorizontalAlign.Center,
					app.overlay2.VerticalAlign.Center);
			// Slot i matches the quality - 1 index that refresh highlights, so tapping the
			// highlighted card shows the tip for the current quality.
			this.plantCards[i].setOnClick(new PlantTipListener(this, i));
			cardCell.addChild(this.plantCards[i]);
			cardRow.addChild(cardCell);
		}

		ItemContainer infoRow = new ItemContainer();
		infoRow.matchWidth();
		infoRow.setHeight(80);
		infoRow.setArranger(Arrangers.ROW);

		// The info row splits 50/50 between the text column and the column with the refresh and
		// one-key buttons.
		ItemContainer qualityColumn = new ItemContainer();
		qualityColumn.setWidthPercent(50);
		qualityColumn.matchHeight();
		qualityColumn.setArranger(Arrangers.COLUMN);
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
		qualityColumn.addChild(this.seedQualityLabel);
		qualityColumn.addChild(this.harvestLabel);

		// The remaining-count label sits in its own box, 32 pixels high, as the third entry of the
		// text column.
		ItemContainer remainCountBox = new ItemContainer();
		remainCountBox.matchWidth();
		remainCountBox.setHeight(32);
		remainCountBox.addChild(this.remainCountLabel);
		qualityColumn.addChild(remainCountBox);

		ItemContainer buttonColumn = new ItemContainer();
		buttonColumn.setWidthPercent(50);
		buttonColumn.matchHeight();
		buttonColumn.setArranger(Arrangers.COLUMN);
		this.refreshButton = new ButtonView("刷新品质");
		this.refreshButton.setSize(100, 36);
		this.refreshButton.setOnClick(new RefreshSeedListener(this));
		this.refreshButton.setAlign(HorizontalAlign.Right,
				app.overlay2.VerticalAlign.Top);
		this.refreshButton.setMargin(0, 5, 10, 0);
		buttonColumn.addChild(this.refreshButton);
		this.oneKeyButton = new ButtonView("一键满级");
		this.oneKeyButton.setSize(100, 36);
		this.oneKeyButton.setAlign(HorizontalAlign.Right,
				app.overlay2.VerticalAlign.Top);
		this.oneKeyButton.setMargin(0, 5, 10, 0);
		this.oneKeyButton.setOnClick(new OneKeyPlantListener(this));
		buttonColumn.addChild(this.oneKeyButton);
		infoRow.addChild(qualityColumn);
		infoRow.addChild(buttonColumn);

		// Within this 35-pixel-high row, confirm is aligned bottom-right and add-count
		// bottom-left.
		ItemContainer confirmRow = new ItemContainer();
		confirmRow.matchWidth();
		confirmRow.setHeight(35);
		this.confirmButton = new ButtonView("确认种植");
		this.confirmButton.setSize(100, 36);
		this.confirmButton.setOnClick(new ConfirmPlantListener(this));
		this.confirmButton.setAlign(HorizontalAlign.Right, app.overlay2.VerticalAlign.Bottom);
		this.confirmButton.setMargin(0, 0, 10, 10);
		confirmRow.addChild(this.confirmButton);
		this.addCountButton = new ButtonView("增加次数");
		this.addCountButton.setSize(100, 36);
		this.addCountButton
				.setHorizontalAlign(HorizontalAlign.Left);
		this.addCountButton
				.setVAlign(app.overlay2.VerticalAlign.Bottom);
		this.addCountButton.setMargin(10, 0, 0, 10);
		this.addCountButton.setOnClick(new AddPlantCountListener(this));
		confirmRow.addChild(this.addCountButton);

		content.addChild(partnerRow);

		ItemContainer plantArea = new ItemContainer();
		plantArea.setArranger(Arrangers.COLUMN);
		plantArea.setSizePercent(100, 100);
		plantArea.setMargin(0, 5, 0, 0);
		plantArea.setBackground(CachedDrawableView
				.obtain("bg9"));
		plantArea.addChild(cardRow);
		plantArea.addChild(infoRow);
		plantArea.addChild(confirmRow);
		content.addChild(plantArea);

		setContent(content);

		// Every text and the partner icon are blanked, so the panel shows nothing until refresh is
		// called; the card backgrounds are likewise set only by refresh.
		this.partnerIcon.setOverlay((Overlay) null);
		this.partnerLabel.setText("");
		this.levelLabel.setText("");
		this.expLabel.setText("");
		this.seedQualityLabel.setText("");
		this.harvestLabel.setText("");
		this.remainCountLabel.setText("");
	}
}
