/*
 * Ranking block for level-4 entries: a heading, a summary text, a preview heading, three fixed
 * reward slots (left, centre, right) and a footer note. bindRanking fills the texts from the entry
 * and the slots from its parts. Each slot's claim button reads activityType from here.
 */
package app.reward;

import app.data2.Entry;
import app.data2.Part;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import ui.layout.Alignment;

public final class YesterdayRankPanel extends ItemContainer {
	/**
	 * Sent as the activity id by ClaimClickListener; RewardPanel passes the entry's level.
	 */
	byte activityType;

	private LabelView summaryLabel;
	private RewardItemView[] rows;
	private Label footerLabel;

	YesterdayRankPanel(byte type) {
		super();
		this.activityType = type;

		this.setRowLayout();
		this.setLayoutStyle(Alignment.ALIGN_CHILDREN);
		this.setMinHeight(249);

		Label rankingTitle = new Label("昨日排行:", -4096, 18);
		rankingTitle.setWidthPercent(100);
		rankingTitle.setTextAlign(HorizontalAlign.Left);
		rankingTitle.setTextVAlign(VerticalAlign.Center);
		rankingTitle.setHAlign(HorizontalAlign.Center);
		rankingTitle.setMargin(10, 0, 0, 0);
		rankingTitle.setMinHeight(28);
		this.dispatchEvent(rankingTitle);

		this.summaryLabel = new LabelView("第一名：xxx", -1, 18);
		this.summaryLabel.setWidthPercent(100);
		this.summaryLabel.setMinHeight(78);
		this.dispatchEvent(this.summaryLabel);

		Label prizeTitle = new Label("奖品预览:", -256, 18);
		prizeTitle.setMargin(5, 0, 0, 0);
		prizeTitle.setBold();
		prizeTitle.setMinHeight(28);
		prizeTitle.setTextVAlign(VerticalAlign.Center);
		this.dispatchEvent(prizeTitle);

		ItemContainer container = new ItemContainer();
		container.setWidthPercent(100);
		container.setMinHeight(130);
		// Three slots are built once here; bindRanking reuses them and never adds more.
		this.rows = new RewardItemView[3];

		for (byte i = 0; i < 3; i++) {
			this.rows[i] = new RewardItemView(this);
			// Each slot takes a third of the row and is pushed to its own side, so the three sit
			// side by side.
			this.rows[i].setSizePercent(33, 100);

			if (i == 0) {
				this.rows[0].setHAlign(HorizontalAlign.Left);
			} else if (i == 1) {
				this.rows[1].setHAlign(HorizontalAlign.Center);
			} else {
				this.rows[2].setHAlign(HorizontalAlign.Right);
			}

			container.dispatchEvent(this.rows[i]);
		}

		this.dispatchEvent(container);

		this.footerLabel = new Label("今天已领取完,请明天再来!", -1, 18);
		this.footerLabel.setWidthPercent(100);
		this.footerLabel.setTextAlign(HorizontalAlign.Center);
		this.footerLabel.setTextVAlign(VerticalAlign.Center);
		this.footerLabel.setHAlign(HorizontalAlign.Center);
		this.footerLabel.setMinHeight(30);
		this.dispatchEvent(this.footerLabel);
	}

	/**
	 * A null activity keeps the current texts, and null parts keep the slots as they were.
	 */
	public final void bindRanking(Part[] parts, Entry activity) {
		if (activity != null) {
			this.footerLabel.setText((activity.getNote() == null ? "" : activity.getNote()));
			this.summaryLabel.setText((activity.getSummary() == null ? "" : activity.getSummary()));
		}

		if (parts != null) {

			// Example: two parts fill slots 0 and 1 and hide slot 2; a fourth part or later is
			// never shown.
			for (byte i = 0, z = 3; i < z; i++) {
				if (i < parts.length) {
					this.rows[i].setVisible(true);
					this.rows[i].bind(parts[i]);
				} else {
					this.rows[i].setVisible(false);
				}
			}

		}
	}

}
