/*
 * A two-column activity window: a scrolling tab list on the left with one tab per entry, and on
 * the right a scrolling page above a recharge button. Its data comes from ActivityManager,
 * festivalData for type 0 and openData for type 1. onClose rebuilds the tabs from that data and
 * re-shows the stored selection. TabSelectListener calls showAward when a tab is picked, and
 * showAward builds the page with a layout chosen by the entry's level.
 */
package app.reward;

import app.data2.Entry;
import app.data2.Part;
import game.ui.DividerDecoration;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import app.widget.ScrollContainer;
import app.widget.ScrollList;
import com.game.battle.ContainerPanel;
import com.bridatro.logging.Logger;
import game.drawable.CachedDrawableView;
import ui.layout.Arrangers;
import ui.widget.Component;

public final class RewardPanel extends ContainerPanel {

	/**
	 * 0 or 1; picks the title and which ActivityManager group showAward and onClose read.
	 */
	private byte activityType = (byte) 0;
	ScrollList tabList;
	private ItemContainer pageContainer;
	private ScrollContainer awardList;
	/**
	 * One instance reused as the first row of every page and refilled through setEntry.
	 */
	private TargetView infoPanel;
	/**
	 * Shared by every tab; it routes a pick back into showAward with the tab's index.
	 */
	private Header tabListener = new TabSelectListener(this);
	/**
	 * Index into the entries array, kept across rebuilds so onClose re-shows the same page; starts
	 * at 0.
	 */
	private byte selectedIndex;

	public RewardPanel(byte type) {
		super();
		this.setCenterArranger(Arrangers.ROW);
		this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		this.setSizePercent(95, 88);

		this.setBackground(CachedDrawableView.obtain("complex_border"));
		this.activityType = type;
		if (this.activityType == 0) {
			this.setTitle("开服大礼");
		} else {
			this.setTitle("精彩活动");
		}

		ItemContainer tabContainer = new ItemContainer();
		tabContainer.setFixedWidth(150);
		tabContainer.setHeightPercent(100);
		tabContainer.setVertical();
		tabContainer.setInsets(5, 10);

		tabList = new ScrollList();
		tabList.setScrollable();
		tabList.fillParent();
		tabContainer.dispatchEvent(tabList);

		this.addContent(tabContainer);

		pageContainer = new ItemContainer();
		pageContainer.setWidthPercent(80);
		pageContainer.setHeightPercent(100);
		pageContainer.setPadding(0, 10, 5, 0);
		this.addContent(pageContainer);

		this.awardList = new ScrollContainer();
		this.awardList.setSizePercent(100, 85);
		this.awardList.setHorizontalScrollEnabled(false);
		this.awardList.setItemSpacing(7);
		this.awardList.setLayout(Arrangers.COLUMN);
		this.awardList.setBackground(CachedDrawableView.obtain("bg9"));
		pageContainer.dispatchEvent(this.awardList);

		this.infoPanel = new TargetView();

		ItemContainer bottomContainer = new ItemContainer();
		bottomContainer.setSizePercent(100, 15);
		pageContainer.dispatchEvent(bottomContainer);
		bottomContainer.setVAlign(VerticalAlign.Bottom);

		ButtonView quickBuyBtn = new ButtonView("快速充值");
		quickBuyBtn.setFixedSize(80, 36);
		quickBuyBtn.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
		quickBuyBtn.setMargin(0, 0, 10, 0);
		quickBuyBtn.setClickListener(new CloseListener(this));
		bottomContainer.dispatchEvent(quickBuyBtn);
	}

	private void addSeparator() {
		Component separator = new Component();
		separator.setWidthPercent(96);
		separator.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
		separator.setDecoration(new DividerDecoration((byte) 0));
		separator.setMinHeight(2);
		this.awardList.addItem(separator);
	}

	/**
	 * Rebuilds the page for entries[index]; index must be below entries.length. When the group is
	 * empty or that entry is null the page stays as it was, yet index is still stored as the
	 * selection.
	 */
	public final void showAward(byte index) {
		Entry[] entries = null;

		if (this.activityType == 0) {
			entries = ActivityManager.getInstance().getFestivalData().getItems();
		} else if (this.activityType == 1) {
			entries = ActivityManager.getInstance().getOpenData().getItems();
		}

		if (entries != null && entries.length > 0 && entries[index] != null) {
			// Old rows go first, so the reused info panel and the new rows replace the previous
			// page.
			this.awardList.removeAllChildren();

			Entry activity = entries[index];

			this.infoPanel.setEntry(activity);
			this.awardList.addItem(this.infoPanel);

			Part[] awards = activity.getParts();
			if (awards != null) {

				// The level picks the layout: 1 gives paired all-player and VIP rows, 2 single
				// rows, and 4 a ranking panel. 7 gives a guild heading with summary and grid rows,
				// and any other value a preview heading with grid rows.
				switch (activity.getLevel()) {
				case 1: {
					byte kind = (byte) activity.getLevel();

					Label titleLabel = new Label("奖品预览", -256, 18);
					titleLabel.setMargin(5, 0, 0, 0);
					titleLabel.setBold();
					titleLabel.setMinHeight(28);
					titleLabel.setTextVAlign(VerticalAlign.Center);
					this.awardList.addItem(titleLabel);

					ItemContainer titleContainer = new ItemContainer();
					titleContainer.setRowLayout();
					titleContainer.setMinHeight(25);
					titleContainer.setVisible(true);
					this.awardList.addItem(titleContainer);

					Label allPlayersLabel = new Label("所有玩家", -256, 20);
					allPlayersLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
					allPlayersLabel.setSizePercent(50, 100);
					allPlayersLabel.setCentered();
					allPlayersLabel.setTextAlign(HorizontalAlign.Center);
					allPlayersLabel.setTextVAlign(VerticalAlign.Center);
					titleContainer.dispatchEvent(allPlayersLabel);

					Label vipPlayersLabel = new Label("Vip玩家", -256, 20);
					vipPlayersLabel.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
					vipPlayersLabel.setSizePercent(50, 100);
					vipPlayersLabel.setCentered();
					vipPlayersLabel.setTextAlign(HorizontalAlign.Center);
					vipPlayersLabel.setTextVAlign(VerticalAlign.Center);
					titleContainer.dispatchEvent(vipPlayersLabel);

					// first half of the parts is for all players, second half for vip players
					int pairIndex = 0;
					// Example: 6 parts give length 3 and pairs (0,3), (1,4), (2,5); with 5 parts
					// length is 2 and the last part is not shown.
					int length = awards.length >> 1;
					int vipOffset = length;
					while (pairIndex < length) {
						if (pairIndex > 0) {
							this.addSeparator();
						}

						this.awardList.addItem(new PairRewardItem(awards[pairIndex], awards[vipOffset + pairIndex], kind));
						pairIndex++;
					}
				}
					break;
				case 2: {
					byte kind = (byte) activity.getLevel();

					int rowCount = 0;
					// Each row but the first is preceded by a separator, the same pattern the case
					// 7 and default branches use.
					for (int i = 0, z = awards.length; i < z; i++) {
						// rowCount counts the rows already added, so a separator appears only
						// between rows.
						if (rowCount++ > 0) {
							this.addSeparator();
						}
						this.awardList.addItem(new SingleRewardItem(awards[i], kind));
					}

				}
					break;
				case 4:

					// The level, 4 here, becomes the rank panel's activityType and so the activity
					// id sent when a reward in it is claimed.
					YesterdayRankPanel rankPanel = new YesterdayRankPanel((byte) activity.getLevel());
					rankPanel.bindRanking(awards, activity);
					this.awardList.addItem(rankPanel);

					break;
				case 7: {
					Label teamLabel = new Label("前十名帮会: ", -256, 18);
					teamLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
					teamLabel.setWidthPercent(100);
					teamLabel.setMinHeight(28);
					teamLabel.setCentered();
					teamLabel.setTextAlign(HorizontalAlign.Left);
					teamLabel.setTextVAlign(VerticalAlign.Center);
					teamLabel.setMargin(5, 0, 0, 0);
					this.awardList.addItem(teamLabel);

					// A null summary shows as empty text.
					LabelView summaryText = new LabelView(((activity.getSummary() == null ? "" : activity.getSummary())), -1, 18);
					summaryText.setRowLayout();
					summaryText.setMargin(5, 0, 0, 0);
					summaryText.wrapHeight();
					this.awardList.addItem(summaryText);

					int rowCount = 0;
					for (int i = 0, i1 = awards.length; i < i1; i++) {
						Part award = awards[i];
						if (rowCount++ > 0) {
							this.addSeparator();
						}

						this.awardList.addItem(new RewardGridItem(award, (byte) activity.getLevel()));
					}
				}
					break;
				default: {
					byte kind = (byte) activity.getLevel();

					Label titleLabel = new Label("奖品预览:", -256, 18);
					titleLabel.setMargin(5, 0, 0, 0);
					titleLabel.setBold();
					titleLabel.setMinHeight(28);
					titleLabel.setTextVAlign(VerticalAlign.Center);
					this.awardList.addItem(titleLabel);

					int rowCount = 0;
					for (Part award : awards) {
						if (rowCount++ > 0) {
							this.addSeparator();
						}

						this.awardList.addItem(new RewardGridItem(award, kind));
					}
				}
					break;
				}
			}

			// Scrolls to the top only when moving to a different entry; rebuilding the current one
			// does not call scrollToTop.
			if (selectedIndex != index) {
				this.awardList.scrollToTop();
			}
		}

		selectedIndex = index;

		Logger.debug("id:" + index);
	}

	@Override
	public final void onShow() {
		super.onShow();
	}

	@Override
	public final void onClose() {
		// Rebuilds the tab list from the current group and re-shows the stored selection;
		// ActivityManager calls it after a merge while the panel is showing. An empty or itemless
		// group changes nothing.
		Entry[] entries = null;

		if (this.activityType == 0) {
			entries = ActivityManager.getInstance().getFestivalData().getItems();
		} else if (this.activityType == 1) {
			entries = ActivityManager.getInstance().getOpenData().getItems();
		}

		if (entries != null && entries.length > 0) {
			this.tabList.removeAllChildren();

			// Starting at -1 with a pre-increment visits 0 through length - 1. Null entries get no
			// tab but keep their index, so each tab's index still points into entries.
			for (byte t = -1; ++t < entries.length;) {
				if (entries[t] != null) {
					RewardItem tab = new RewardItem(t, entries[t].getTitle());
					tab.setHeader(tabListener);
					tab.setClaimable(ActivityManager.isClaimable(entries[t]));
					this.tabList.addItem(tab);
					// The tab at selectedIndex is the one marked; if that entry is null, no tab
					// is.
					if (t == selectedIndex) {
						tab.setSelected(true);
					} else {
						tab.setSelected(false);
					}
				}
			}

			showAward(selectedIndex);

		}
	}
}
