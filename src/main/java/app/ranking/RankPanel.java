/*
 * Full-screen ranking panel with one static instance, built once in the constructor and filled
 * from two sources: the player's EntryRecord in GameSession and the guard Document in
 * GuardManager. refreshAll fills everything, while each smaller refresh method redoes one label or
 * section from the same document. onRegistered loads bitmaps and sets AutoBattleScreen and
 * SitDownPanel state; onUnregistered undoes that and releases the same bitmap ids, so the two must
 * stay paired. Clicks inside go to listener classes of this package, and RankUpdateListener keeps
 * rank and fame current on events 4103 and 4104.
 */
package app.ranking;

import android.graphics.Bitmap;
import app.blocks2.ItemCategory;
import app.chatbox.RoleStatePanel;
import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import app.data2.Document;
import app.data2.Slot;
import d.a.listener.PacketListener;
import app.image.cache.BitmapStore;
import app.item.ItemCode;
import app.overlay.shape.BitmapOverlay;
import app.overlay.shape.FillOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.CountdownView;
import app.widget.DeferredView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import app.widget.ScrollList;
import app.widget.TextLabel;
import com.game.battle.AutoBattleScreen;
import com.game.battle.SitDownPanel;
import game.drawable.CachedDrawableView;
import game.session.GameSession;
import game.session.GuardManager;
import game.session.PacketPool;
import java.util.ArrayList;
import ui.layout.Arrangers;
import ui.widget.Component;

public final class RankPanel extends DeferredView {
	public static RankPanel instance = new RankPanel();
	private ItemContainer headerPanel;
	private ItemContainer listPanel;
	private Label nameLabel;
	private LabelView rewardLabel;
	private TextLabel winStreakLabel;
	private TextLabel claimTimeLabel;
	/**
	 * Package-private, like rankTitleLabel, because RankUpdateListener rewrites both labels
	 * directly.
	 */
	TextLabel fameLabel;
	private Label remainLabel;
	Label rankTitleLabel;
	private Component titleImage;
	private Component badgeImage;
	private ButtonView closeButton;
	private Component avatarButton;
	private ScrollList recordList;
	/**
	 * Five fixed slot containers inside listPanel; refreshRankRows fills slot 4 - i from actor i.
	 */
	private ItemContainer[] rankRows;
	private ItemContainer statsPanel;
	private ItemContainer infoPanel;
	private ItemContainer cooldownPanel;
	private ItemContainer cooldownInner;
	/**
	 * Counts down from the document's size value, which refreshCooldown passes in as milliseconds.
	 */
	private CountdownView cooldownBar;
	private Label cooldownLabel;
	private ButtonView addTimesButton;
	/**
	 * One listener instance serves both event codes registered at the end of the constructor.
	 */
	private PacketListener rankListener = new RankUpdateListener(this);

	@Override
	public final void onUnregistered() {
		// Resets the values set in onRegistered back to mode 0 and no current screen.
		AutoBattleScreen.battleMode = 0;
		AutoBattleScreen.currentScreen = null;
		// Shown before refresh: showing the panel shows all its children, the exit button that
		// refresh hides in town too.
		SitDownPanel.INSTANCE.setVisible(true);
		SitDownPanel.INSTANCE.refresh();
		// The HUD, hidden with the panel, missed the balance changes of the arena (bought attempts).
		RoleStatePanel.instance.refresh();
		super.onUnregistered();
		// Each overlay using a loaded bitmap is cleared before its id is released: 86 for the
		// panel, 83 badge, 84 title and 360 avatar, the same ids onRegistered loads.
		setBackground((Overlay) null);
		this.badgeImage.setBackground((Overlay) null);
		this.titleImage.setBackground((Overlay) null);

		BitmapStore.releaseBackground(86);
		BitmapStore.releaseBackground(83);
		BitmapStore.releaseBackground(84);

		this.avatarButton.setBackground((Overlay) null);

		BitmapStore.releaseBackground(360);
	}

	@Override
	public final void onRegistered() {
		super.onRegistered();

		// Bitmaps are loaded here rather than in the constructor, so they are held only while the
		// panel is registered.
		BitmapOverlay background = new BitmapOverlay(BitmapStore.getBackground(86));
		background.setTileMode((byte) 0);

		setBackground(background);
		Bitmap bitmap = BitmapStore.getBackground(83);
		this.badgeImage.setBackground(new BitmapOverlay(bitmap));

		bitmap = BitmapStore.getBackground(84);
		this.titleImage.setBackground(new BitmapOverlay(bitmap));

		// These two values stay set until onUnregistered resets them to 0 and null.
		AutoBattleScreen.battleMode = 1;
		AutoBattleScreen.currentScreen = this;

		// SitDownPanel is activated and then hidden; onUnregistered shows and refreshes it again.
		SitDownPanel.INSTANCE.activate();
		SitDownPanel.INSTANCE.setVisible(false);

		bitmap = BitmapStore.getBackground(360);
		this.avatarButton.setBackground(new BitmapOverlay(bitmap));
	}

	/**
	 * Rebuilds the record list from every Slot in the guard document's items, one RecordRow each;
	 * unlike addRecord it applies no five-row limit.
	 */
	private void reloadRecords() {
		this.recordList.removeAllChildren();

		ArrayList<Slot> records = (ArrayList<Slot>) GuardManager.instance.getProfile().getItems();
		for (Slot slot : records) {
			RecordRow row = new RecordRow(this);
			row.bindRecord(slot);
			this.recordList.dispatchEvent(row);
		}
	}

	public final void clearRecords() {
		this.recordList.removeAllChildren();
	}

	public final void addRecord(Slot slot) {
		// at most five records are shown, the oldest is dropped
		if (this.recordList.getVisibleChildren().length == 5) {
			// Example: with rows A to E shown, adding F removes A and appends F, leaving B to F;
			// with any count other than exactly five, nothing is removed.
			this.recordList.removeChildAt(0);
		}

		RecordRow row = new RecordRow(this);
		row.bindRecord(slot);
		this.recordList.dispatchEvent(row);
	}

	/**
	 * The win count is the document's version value cast to int, in the same markup refreshAll
	 * uses.
	 */
	public final void refreshWinStreak() {
		Document doc = GuardManager.instance.getProfile();
		this.winStreakLabel.setText(" @{#FFFFFFFF|当前连胜:}@{#ff36ff00|" + (int) doc.getVersion() + "}");
	}

	public final void refreshCooldown() {
		Document doc = GuardManager.instance.getProfile();
		this.cooldownBar.setRemainingMillis((long) doc.getSize());
	}

	/**
	 * Expects at most five actors: with three, slots 2, 3 and 4 are refilled and slots 0 and 1
	 * keep their earlier content.
	 */
	public final void refreshRankRows() {
		Document doc = GuardManager.instance.getProfile();
		ActorData[] actors = doc.getNodes();

		// the first actor fills the rightmost of the five slots
		for (int i = actors.length - 1; i >= 0; i--) {
			// Old children are removed and the click listener replaced, so repeated refreshes do
			// not stack content in a slot.
			this.rankRows[4 - i].removeAllChildren();
			this.rankRows[4 - i].setClickListener(new ChallengeListener(actors[i]));

			// This 80-high column holds the grade icon and rank label; the level and name labels
			// go directly into the slot below it.
			ItemContainer c = new ItemContainer();
			c.setVertical();
			c.setHeight(80);
			c.setArrangement(Arrangers.COLUMN);
			this.rankRows[4 - i].dispatchEvent(c);

			Component icon = new Component();
			icon.setSize(64, 64);
			BitmapOverlay iconBackground = new BitmapOverlay(BitmapStore.getBackground(93));
			iconBackground.setVAlign(VerticalAlign.Center);
			icon.setBackground(iconBackground);
			icon.setHorizontalAlign(HorizontalAlign.Center);
			icon.setMargin(0, 25, 0, 0);

			// The grade icon from PacketPool is set as an overlay above the shared background
			// bitmap 93.
			icon.setOverlay(PacketPool.getGradeIcon(actors[i]));

			c.dispatchEvent(icon);

			Label label = new Label("排名:" + actors[i].getRank(), -13172992, 18);
			label.setAlign(HorizontalAlign.Center);
			label.setBold();
			label.setShadowColor(-16777216);
			label.setVertical();
			label.setWordWrap();
			c.dispatchEvent(label);

			label = new Label("等级:" + (int) actors[i].getLevel(), -1, 18);
			label.setAlign(HorizontalAlign.Center);
			label.setVertical();
			label.setWordWrap();
			label.setMargin(0, 10, 0, 0);
			this.rankRows[4 - i].dispatchEvent(label);

			// A null name gets an empty label.
			if (actors[i].getName() == null) {
				label = new Label("");
			} else {
				label = new Label(actors[i].getName());
			}

			label.setVertical();
			label.setUnderline(true);
			label.setAlign(HorizontalAlign.Center);
			label.setWordWrap();
			label.setTextColor(-8960);
			label.setTextSize(18);
			label.setMargin(0, 0, 0, 0);

			// The name has its own ClickHandler for this actor, separate from the slot's
			// ChallengeListener.
			label.setClickListener(new ClickHandler(actors[i]));
			this.rankRows[4 - i].dispatchEvent(label);
		}
	}

	/**
	 * Needs a non-null document, and unlike refreshAll this loop does not skip null blocks, so
	 * every block must be non-null here.
	 */
	public final void refreshRewardText() {
		EntryRecord player = GameSession.INSTANCE.getProfile();
		Document doc = GuardManager.instance.getProfile();
		StringBuilder sb = new StringBuilder();

		sb.append("@{#FFFFFFFF}");
		sb.append(" 排名奖励:");
		sb.append("@{#ff36ff00}");
		// Example: rank 3 with one block of count 5 yields "@{#FFFFFFFF} 排名奖励:@{#ff36ff00}第3名奖励,\n",
		// then NAME, "@{#COLOR}5 " and "@{#ff36ff00}": the rewards start a line, so no number breaks.
		sb.append("第").append(player.getRank()).append("名奖励,\n");

		if (doc.getBlocks() != null) {
			for (int i = 0; i < doc.getBlocks().length; i++) {
				// getKind indexes both ItemCategory.NAMES and ItemCategory.COLOR_HEX, so it must
				// be in range for both arrays.
				sb.append(ItemCategory.NAMES[doc.getBlocks()[i].getKind()]);
				sb.append("@{#")
						.append(ItemCategory.COLOR_HEX[doc.getBlocks()[i].getKind()])
						.append('}');
				sb.append(doc.getBlocks()[i].getCount()).append(" ");
				sb.append("@{#ff36ff00}");
			}
		} else {
			// A null block array shows a single 无 in place of any rewards.
			sb.append("无");
		}

		this.rewardLabel.setText(sb.toString());
	}

	/**
	 * Shows the document's title value as the claim time.
	 */
	public final void refreshClaimText() {
		Document doc = GuardManager.instance.getProfile();
		this.claimTimeLabel.setText(" @{#FFFFFFFF|领取时间:}@{#ff36ff00|" + doc.getTitle() + "}");
	}

	/**
	 * The count comes from the document's mode value and replaces the constructor's placeholder of
	 * 15.
	 */
	public final void refreshRemainText() {
		Document doc = GuardManager.instance.getProfile();
		this.remainLabel.setText("剩余次数:" + (int) doc.getMode() + "次");
	}

	/**
	 * Builds the whole widget tree once: a header with title, badge and close button, then the
	 * avatar beside five rank slots, then a stats row split 37 and 62 percent between info labels
	 * and the cooldown column.
	 */
	private RankPanel() {
		initLayout();
		fillParent();
		setOverlay(new FillOverlay(-1509949440));
		setArrangement(Arrangers.COLUMN);
		// Clicks that reach the panel itself are consumed by AckListener.
		setClickListener(new AckListener(this));

		this.headerPanel = new ItemContainer();
		this.headerPanel.setVertical();
		this.headerPanel.setHeight(60);
		addChild(this.headerPanel);

		this.titleImage = new Component();
		this.titleImage.setHorizontalAlign(HorizontalAlign.Center);
		this.titleImage.setVerticalAlign(VerticalAlign.Top);
		this.titleImage.setMargin(0, 10, 0, 0);
		this.titleImage.setSize(159, 45);
		this.headerPanel.dispatchEvent(this.titleImage);

		this.badgeImage = new Component();
		this.badgeImage.setSize(171, 50);
		this.badgeImage.setHorizontalAlign(HorizontalAlign.Left);
		this.badgeImage.setMargin(0, 5, 50, 0);

		// The badge opens RankPanel2 through RefreshListener.
		this.badgeImage.setClickListener(new RefreshListener(this));

		this.headerPanel.dispatchEvent(this.badgeImage);

		this.closeButton = new ButtonView();
		this.closeButton.setSize(48, 48);
		this.closeButton.setHAlign(HorizontalAlign.Right);
		this.closeButton.setMargin(0, 5, 5, 0);
		this.closeButton.setStateDecorations(
				CachedDrawableView.obtain("btn_close_normal"),
				CachedDrawableView.obtain("btn_close_select"), null);

		// The close button unregisters the panel through ReloadListener.
		this.closeButton.setClickListener(new ReloadListener(this));

		this.headerPanel.dispatchEvent(this.closeButton);

		ItemContainer c = new ItemContainer();
		c.setVertical();
		c.setHeight(170);

		this.listPanel = new ItemContainer();
		this.listPanel.setArrangement(Arrangers.ROW);
		this.listPanel.setMargin(0, 0, 3, 0);
		this.listPanel.setSize(590, 170);
		this.listPanel.setHorizontalAlign(HorizontalAlign.Right);
		this.listPanel.setBackground(CachedDrawableView.obtain("complex_border"));

		this.avatarButton = new Component();
		this.avatarButton.setSize(120, 120);
		this.avatarButton.setVerticalAlign(VerticalAlign.Center);
		this.avatarButton.setMargin(30, 0, 0, 0);

		// The avatar opens ExchangeScreen through ResetListener.
		this.avatarButton.setClickListener(new ResetListener(this));

		c.dispatchEvent(this.avatarButton);
		c.dispatchEvent(this.listPanel);

		addChild(c);

		// Exactly five slots, matching the 4 - i indexing in refreshRankRows.
		this.rankRows = new ItemContainer[5];
		for (int i = 0; i < this.rankRows.length; i++) {
			this.rankRows[i] = new ItemContainer();
			this.rankRows[i].setHeight(140);
			this.rankRows[i].setWidth(100);
			this.rankRows[i].setVerticalAlign(VerticalAlign.Center);
			this.rankRows[i].setMargin(15, 0, 0, 0);
			this.rankRows[i].setBackground(CachedDrawableView.obtain("bg7"));
			this.rankRows[i].setArrangement(Arrangers.COLUMN);
			this.listPanel.dispatchEvent(this.rankRows[i]);
		}

		this.statsPanel = new ItemContainer();
		this.statsPanel.setArrangement(Arrangers.ROW);
		this.statsPanel.setPercentSize(100, 48);
		this.statsPanel.setMargin(0, 15, 0, 0);
		addChild(this.statsPanel);

		this.infoPanel = new ItemContainer();
		this.infoPanel.setClipped();
		this.infoPanel.setPercentSize(37, 100);
		this.infoPanel.setBackground(CachedDrawableView.obtain("complex_border"));
		this.infoPanel.setArrangement(Arrangers.COLUMN);
		this.infoPanel.setMargin(5, 0, 0, 0);
		this.infoPanel.setSpacing(3);
		this.statsPanel.dispatchEvent(this.infoPanel);

		c = new ItemContainer();
		c.setPercentSize(100, 20);
		c.setMargin(0, 5, 0, 0);
		c.setArrangement(Arrangers.ROW);
		this.infoPanel.dispatchEvent(c);

		this.nameLabel = new Label("", -8960, 24);
		this.nameLabel.setClipped();
		this.nameLabel.setSingleLine();
		this.nameLabel.setMargin(4, 0, 0, 0);
		this.nameLabel.setBold();
		this.nameLabel.setShadowColor(-16777216);
		c.dispatchEvent(this.nameLabel);

		this.rankTitleLabel = new Label("排名:", -2145280, 24);
		this.rankTitleLabel.setClipped();
		this.rankTitleLabel.setSingleLine();
		this.rankTitleLabel.setMargin(10, 0, 0, 0);
		this.rankTitleLabel.setBold();
		this.rankTitleLabel.setShadowColor(-16777216);
		c.dispatchEvent(this.rankTitleLabel);

		this.fameLabel = new TextLabel("当前声望:", -1, 20);
		this.fameLabel.setPercentSize(100, 13);
		this.fameLabel.setMargin(4, 5, 0, 0);
		this.infoPanel.dispatchEvent(this.fameLabel);

		this.winStreakLabel = new TextLabel("当前连胜:", -1, 20);
		this.winStreakLabel.setPercentSize(100, 13);
		this.winStreakLabel.setMargin(4, 0, 0, 0);
		this.infoPanel.dispatchEvent(this.winStreakLabel);

		this.rewardLabel = new LabelView("排名奖励:", -1, 20);
		this.rewardLabel.setWidthPercent(98);
		this.rewardLabel.setWordWrap();
		this.rewardLabel.setMargin(4, 0, 0, 0);
		this.rewardLabel.setBold();
		this.infoPanel.dispatchEvent(this.rewardLabel);

		this.claimTimeLabel = new TextLabel("领取时间:", -1, 20);
		this.claimTimeLabel.setPercentSize(100, 13);
		this.claimTimeLabel.setMargin(4, 5, 0, 0);
		this.infoPanel.dispatchEvent(this.claimTimeLabel);

		this.cooldownPanel = new ItemContainer();
		this.cooldownPanel.setClipped();
		this.cooldownPanel.setPercentSize(62, 100);
		this.cooldownPanel.setBackground(CachedDrawableView.obtain("complex_border"));
		this.cooldownPanel.setMargin(5, 0, 0, 0);
		this.cooldownPanel.setArrangement(Arrangers.COLUMN);
		this.cooldownPanel.setSpacing(5);
		this.statsPanel.dispatchEvent(this.cooldownPanel);

		this.cooldownInner = new ItemContainer();
		this.cooldownInner.setPercentSize(100, 18);
		this.cooldownInner.setArrangement(Arrangers.ROW);
		this.cooldownInner.setMargin(0, 3, 0, 0);
		this.cooldownPanel.dispatchEvent(this.cooldownInner);

		// recordList holds the RecordRow battle records, with scrolling disabled in both directions.
		this.recordList = new ScrollList();
		this.recordList.setPercentSize(100, 80);
		this.recordList.setVerticalScrollEnabled(false);
		this.recordList.setHorizontalScrollEnabled(false);
		this.cooldownPanel.dispatchEvent(this.recordList);

		this.cooldownLabel = new Label("  冷却时间:");
		this.cooldownLabel.setTextColor(-2145280);
		this.cooldownLabel.setTextSize(20);
		this.cooldownLabel.setClipped();
		this.cooldownLabel.setSingleLine();
		this.cooldownLabel.setHorizontalAlign(HorizontalAlign.Left);
		this.cooldownLabel.setAlign(VerticalAlign.Center);
		this.cooldownInner.dispatchEvent(this.cooldownLabel);

		this.cooldownBar = new CountdownView();
		this.cooldownBar.setTextSize(20);
		this.cooldownBar.setTextColor(-1);
		this.cooldownBar.setClipped();
		this.cooldownBar.setWidth(120);
		this.cooldownBar.wrapHeight();
		this.cooldownBar.setVerticalAlign(VerticalAlign.Center);
		this.cooldownInner.dispatchEvent(this.cooldownBar);

		// Placeholder text until refreshAll or refreshRemainText runs with a document.
		this.remainLabel = new Label("剩余次数:15次");
		this.remainLabel.setTextColor(-2145280);
		this.remainLabel.setTextSize(20);
		this.remainLabel.setMargin(15, 0, 0, 0);
		this.remainLabel.setSingleLine();
		this.remainLabel.setClipped();
		this.remainLabel.setAlign(VerticalAlign.Center);
		this.cooldownInner.dispatchEvent(this.remainLabel);

		this.addTimesButton = new ButtonView("增加次数");
		this.addTimesButton.setSize(80, 30);
		this.addTimesButton.setMargin(15, 10, 0, 0);

		this.addTimesButton.setClickListener(new BuyAttemptListener(this));

		this.cooldownInner.dispatchEvent(this.addTimesButton);

		// Both event codes go to the same listener, which tells them apart by the code on the
		// event.
		addListener(ItemCode.encode((short) 4103), this.rankListener);
		addListener(ItemCode.encode((short) 4104), this.rankListener);
	}

	/**
	 * Player labels always update. Everything that depends on the guard profile, including rank
	 * slots and records, updates only when the profile is non-null. getMembers must have at least
	 * one entry, since nameLabel shows the first member's name.
	 */
	public final void refreshAll() {
		EntryRecord player = GameSession.INSTANCE.getProfile();
		Document doc = GuardManager.instance.getProfile();
		// The rank is read once and used for both the rank title and the reward text.
		int rk = player.getRank();
		this.nameLabel.setText(" " + player.getMembers()[0].getName());
		this.rankTitleLabel.setText("当前排名:" + rk);
		this.fameLabel.setText(" @{#FFFFFFFF|当前声望:}@{#ff36ff00|" + player.getReputation() + "}");

		// With a null document, only the name, rank and fame labels change, and the rest keeps its
		// previous content.
		if (doc != null) {
			this.winStreakLabel.setText(" @{#FFFFFFFF|当前连胜:}@{#ff36ff00|" + (int) doc.getVersion() + "}");

			StringBuilder sb = new StringBuilder();

			sb.append("@{#FFFFFFFF}");
			sb.append(" 排名奖励:");
			sb.append("@{#ff36ff00}");
			sb.append("第").append(rk).append("名奖励,\n");

			if (doc.getBlocks() != null) {
				for (int i = 0; i < doc.getBlocks().length; i++) {
					// Null blocks are skipped here, so a block array with gaps still renders.
					if (doc.getBlocks()[i] != null) {
						sb.append(
								ItemCategory.NAMES[doc.getBlocks()[i].getKind()]);
						sb.append("@{#")
								.append(
										ItemCategory.COLOR_HEX[doc.getBlocks()[i]
												.getKind()])
								.append('}');
						sb.append(doc.getBlocks()[i].getCount()).append(" ");
						sb.append("@{#ff36ff00}");
					}
				}
			} else {
				sb.append("无");
			}

			this.rewardLabel.setText(sb.toString());
			this.claimTimeLabel
					.setText(" @{#FFFFFFFF|领取时间:}@{#ff36ff00|" + doc.getTitle() + "}");
			this.remainLabel.setText("剩余次数:" + (int) doc.getMode() + "次");
			// Rank slots and records are rebuilt last and only with a document; reloadRecords
			// shows every item, not just five.
			refreshRankRows();
			reloadRecords();
		}
	}
}
