/*
 * Builds the war signup window. At the top are the previous champion, its leader and a signup
 * countdown. The middle holds two prize icons beside a scrolling list with player name, position
 * and level columns, and the bottom holds buttons for viewing the last war and for joining. The
 * constructor lays out every widget once, and updateSignupInfo refreshes them from a
 * WarEventRecord, rebuilding the list rows on each call. requestSignupInfo and sendSignup only
 * send opcode packets. JoinWarListener calls sendSignup while joinButton is active, and
 * ViewWarListener unregisters this window and requests ObnoFenPanel's data.
 */
package app.guild;

import app.obnofen.GuildRecord;
import app.obnofen.WarEventRecord;
import app.image.cache.BitmapStore;
import d.a.network.Packet;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.reward.CountdownLabel;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.ScrollList;
import game.ui.DividerDecoration;
import game.ui.WindowPanel;
import com.game.app.GameEngine;
import game.drawable.CachedDrawableView;
import ui.layout.Arrangers;
import ui.widget.Component;

public final class ObnoFenSignupPanel extends WindowPanel {
	// constants
	private static final String[] columnTitles = new String[] { "玩家名称", "职位",
			"等级" };
	/**
	 * Percent widths for the header columns, matching the row label widths 40, 30 and 30.
	 */
	private static final int[] columnWidths = new int[] { 40, 30, 30 };
	/**
	 * Static fields initialize in declaration order, so these three arrays exist before INSTANCE
	 * runs the constructor, which reads columnTitles and columnWidths. Declaring INSTANCE above
	 * them would make the header loop read null.
	 */
	public static final String[] positionNames = new String[] { "帮主", "副帮主",
			"成员" };
	// common instance
	public static ObnoFenSignupPanel INSTANCE = new ObnoFenSignupPanel();
	// UI fields
	private Label lastChampionLabel;
	private Label lastLeaderLabel;
	private CountdownLabel countdownLabel;
	private Component championPrizeIcon;
	private Component runnerUpPrizeIcon;
	private ButtonView viewButton;
	/**
	 * Package-private so that JoinWarListener can check isActive before sending. It starts
	 * inactive and is enabled only by updateSignupInfo, when the record's category is above zero.
	 */
	ButtonView joinButton;
	private Label statusLabel;
	private ScrollList signupList = null;

	public ObnoFenSignupPanel() {
		super();
		setSizePercent(90, 93);
		setHAlign(HorizontalAlign.Center);
		setVAlign(VerticalAlign.Center);
		setTitle("帮会战报名");
		setBorder(CachedDrawableView.obtain("complex_border"));
		setPadding(10, 15, 10, 15);
		initDefaults();
		// root container holds all elements
		ItemContainer containerRoot = new ItemContainer();
		containerRoot.enableLayout();
		containerRoot.setBackground(CachedDrawableView.obtain("bg8"));
		containerRoot.setArrangement(Arrangers.COLUMN);
		addChild(containerRoot);
		// container holds texts and countdown
		ItemContainer containerTexts = new ItemContainer();
		containerTexts.setSizePercent(98, 20);
		containerTexts.setHAlign(HorizontalAlign.Center);
		containerTexts.setArrangement(Arrangers.COLUMN);
		containerRoot.dispatchEvent(containerTexts);
		// last champion guild info
		ItemContainer lastChampionContainer = new ItemContainer();
		lastChampionContainer.setWidthPercent(100);
		lastChampionContainer.setHeight(25);
		lastChampionContainer.setSizing(Arrangers.ROW);
		Label lastChampionPrefixLabel = new Label("上周帮会战冠军: ", 0xffffff00,
				18);
		// Prefix labels take the left half and right-align their text, while the value labels
		// align left, so each value reads on directly after its colon.
		lastChampionPrefixLabel.setSizePercent(50, 100);
		lastChampionPrefixLabel.setTextHAlign(HorizontalAlign.Right);
		lastChampionPrefixLabel.setTextVAlign(VerticalAlign.Center);
		lastChampionLabel = new Label("无", 0xffffff00, 18);
		lastChampionLabel.setBold();
		lastChampionLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
		lastChampionContainer.dispatchEvent(lastChampionPrefixLabel);
		lastChampionContainer.dispatchEvent(lastChampionLabel);
		containerTexts.dispatchEvent(lastChampionContainer);
		// last leader info
		ItemContainer lastLeaderContainer = new ItemContainer();
		lastLeaderContainer.setWidthPercent(100);
		lastLeaderContainer.setHeight(25);
		lastLeaderContainer.setSizing(Arrangers.ROW);
		Label lastLeaderPrefixLabel = new Label("冠军帮帮主: ", 0xffffff00, 18);
		lastLeaderPrefixLabel.setSizePercent(50, 100);
		lastLeaderPrefixLabel.setTextHAlign(HorizontalAlign.Right);
		lastLeaderPrefixLabel.setTextVAlign(VerticalAlign.Center);
		lastLeaderLabel = new Label("无", 0xffffff00, 18);
		lastLeaderLabel.setBold();
		lastLeaderLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
		lastLeaderContainer.dispatchEvent(lastLeaderPrefixLabel);
		lastLeaderContainer.dispatchEvent(lastLeaderLabel);
		containerTexts.dispatchEvent(lastLeaderContainer);
		// countdown info, display only
		ItemContainer countdownContainer = new ItemContainer();
		countdownContainer.setWidthPercent(100);
		countdownContainer.setHeight(30);
		countdownContainer.setSizing(Arrangers.ROW);
		Label countdownPrefixLabel = new Label("距离本周帮会战报名截止还有",
				0xffffffff, 20);
		// The countdown prefix takes 65 percent of its row and right-aligns, and the left-aligned
		// countdown follows it.
		countdownPrefixLabel.setSizePercent(65, 100);
		countdownPrefixLabel.setTextHAlign(HorizontalAlign.Right);
		countdownPrefixLabel.setTextVAlign(VerticalAlign.Center);
		// initialize countdown label
		countdownLabel = new CountdownLabel();
		countdownLabel.setWidthPercent(100);
		countdownLabel.setExpiredText("0秒");
		countdownLabel.setTextSize(20);
		countdownLabel.setVerticalAlign(VerticalAlign.Center);
		countdownLabel.setHorizontalAlign(HorizontalAlign.Left);
		countdownLabel.setColor(0xffec00ff);
		countdownLabel.setHeightPercent(80);
		countdownContainer.dispatchEvent(countdownPrefixLabel);
		countdownContainer.dispatchEvent(countdownLabel);
		containerTexts.dispatchEvent(countdownContainer);
		// construct the "champion prize" and "runner up prize" part
		ItemContainer containerChampionPrize = new ItemContainer();
		containerChampionPrize.setSizePercent(98, 70);
		containerChampionPrize.setHAlign(HorizontalAlign.Center);
		containerRoot.dispatchEvent(containerChampionPrize);
		{
			ItemContainer championPrizeContainer = new ItemContainer();
			// The prize column takes 31 percent of the width on the left and the signup list 59
			// percent on the right. centerDivider sits between them, pushed right by a left
			// padding of 245.
			championPrizeContainer.setSizePercent(31, 98);
			championPrizeContainer.setAlign(HorizontalAlign.Left,
					VerticalAlign.Center);
			championPrizeContainer
					.setBackground(CachedDrawableView.obtain("bg1"));
			championPrizeContainer.setArrangement(Arrangers.FLOW);
			containerChampionPrize.dispatchEvent(championPrizeContainer);
			Label championPrizeTitle = new Label("冠军奖励", 0xffffffff, 24);
			championPrizeTitle.setBold();
			championPrizeTitle.setHAlign(HorizontalAlign.Center);
			championPrizeTitle.setPadding(0, 10, 0, 0);
			championPrizeContainer.dispatchEvent(championPrizeTitle);
			// the prize icon
			championPrizeIcon = new Component();
			championPrizeIcon.setFixedSize(46, 46);
			championPrizeIcon.setPadding(10, 0, 0, 0);
			championPrizeIcon.setHAlign(HorizontalAlign.Center);
			championPrizeIcon.setBackground(CachedDrawableView
					.obtain("gird_normal"));
			championPrizeContainer.dispatchEvent(championPrizeIcon);
			// a simple divider
			Component divider = new Component();
			divider.setWidthPercent(90);
			divider.setHAlign(HorizontalAlign.Center);
			divider.setWeight(60);
			divider.setOverlay(new DividerDecoration((byte) 0));
			championPrizeContainer.dispatchEvent(divider);
			// title of runner up's prize
			Label runnerupPrizeTitle = new Label("亚军奖励", 0xffffffff, 24);
			runnerupPrizeTitle.setBold();
			runnerupPrizeTitle.setHAlign(HorizontalAlign.Center);
			championPrizeContainer.dispatchEvent(runnerupPrizeTitle);
			// the prize icon
			runnerUpPrizeIcon = new Component();
			runnerUpPrizeIcon.setFixedSize(46, 46);
			runnerUpPrizeIcon.setPadding(10, 0, 0, 0);
			runnerUpPrizeIcon.setHAlign(HorizontalAlign.Center);
			runnerUpPrizeIcon.setBackground(CachedDrawableView
					.obtain("gird_normal"));
			championPrizeContainer.dispatchEvent(runnerUpPrizeIcon);
		}
		// divider in the middle
		Component centerDivider = new Component();
		centerDivider.setWidthPercent(90);
		centerDivider.setSpacing(4);
		centerDivider.setOverlay(new DividerDecoration(4, 32));
		centerDivider.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
		centerDivider.setPadding(245, 0, 0, 0);
		containerChampionPrize.dispatchEvent(centerDivider);
		// last part: signup list
		ItemContainer signupListContainer = new ItemContainer();
		signupListContainer.setSizePercent(59, 98);
		signupListContainer.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
		signupListContainer.setBackground(CachedDrawableView.obtain("bg1"));
		signupListContainer.setArrangement(Arrangers.FLOW);
		containerChampionPrize.dispatchEvent(signupListContainer);
		Label signupListTitle = new Label("已参战帮会成员", 0xffffff00, 24);
		signupListTitle.setBold();
		signupListTitle.setHAlign(HorizontalAlign.Center);
		signupListContainer.dispatchEvent(signupListTitle);
		ItemContainer signupListRoot = new ItemContainer();
		signupListRoot.setSizePercent(95, 85);
		signupListRoot.setHAlign(HorizontalAlign.Center);
		signupListRoot.setBackground(CachedDrawableView.obtain("bg8"));
		signupListRoot.setArrangement(Arrangers.COLUMN);
		signupListRoot.setGap(5);
		signupListContainer.dispatchEvent(signupListRoot);
		{
			// the column titles
			ItemContainer columnTitlesContainer = new ItemContainer();
			columnTitlesContainer.setWidthPercent(99);
			columnTitlesContainer.setHeight(25);
			columnTitlesContainer.setArrangement(Arrangers.ROW);
			signupListRoot.dispatchEvent(columnTitlesContainer);
			// Header label i gets columnWidths[i] percent, so columnWidths needs at least as many
			// entries as columnTitles. The data rows in updateSignupInfo repeat the same 40/30/30
			// split.
			for (int i = 0; i < columnTitles.length; ++i) {
				Label label = new Label(columnTitles[i]);
				label.setWidthPercent(columnWidths[i]);
				label.setTextHAlign(HorizontalAlign.Center);
				label.setTextSize(16);
				label.setTextColor(0xffffffff);
				columnTitlesContainer.dispatchEvent(label);
			}
		}
		// the signup list
		signupList = new ScrollList();
		signupList.setSizePercent(99, 90);
		signupList.setHAlign(HorizontalAlign.Center);
		signupList.setHorizontalScrollEnabled(false);
		signupListRoot.dispatchEvent(signupList);
		// buttons container
		ItemContainer buttonsContainer = new ItemContainer();
		buttonsContainer.setSizePercent(98, 15);
		buttonsContainer.setHAlign(HorizontalAlign.Center);
		buttonsContainer.setArrangement(Arrangers.ROW);
		containerRoot.dispatchEvent(buttonsContainer);
		// view last war
		viewButton = new ButtonView("查看战报");
		viewButton.setFixedSize(100, 40);
		viewButton.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		// This handler unregisters this window and asks for ObnoFenPanel's war data.
		viewButton.setClickListener(new ViewWarListener(this));
		buttonsContainer.dispatchEvent(viewButton);
		Label viewButtonLabel = new Label("查看上周帮会战", 0xff00ff00, 18);
		viewButtonLabel.setBold();
		viewButtonLabel.setVAlign(VerticalAlign.Center);
		buttonsContainer.dispatchEvent(viewButtonLabel);
		// signup button
		joinButton = new ButtonView("参战");
		joinButton.setFixedSize(100, 40);
		joinButton.setPadding(50, 0, 0, 0);
		joinButton.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		joinButton.setClickListener(new JoinWarListener(this));
		// While inactive, clicks still reach JoinWarListener, but it sends nothing.
		joinButton.setActive(false);
		// begin signup button disabled
		buttonsContainer.dispatchEvent(joinButton);
		// signup status
		statusLabel = new Label("", 0xff00ff00, 18);
		statusLabel.setBold();
		statusLabel.setVAlign(VerticalAlign.Center);
		buttonsContainer.dispatchEvent(statusLabel);
	}

	public static void requestSignupInfo(){
		// Builds the packet from opcode 0x3110 alone and sends it on the engine's connection. This
		// class handles no reply; updateSignupInfo is what applies the data.
		GameEngine.getInstance().getConnection().send(Packet.newOutgoing((short)0x3110));
	}

	static void sendSignup(){
		// Package-private signup request with opcode 0x3111, called by JoinWarListener. No widget
		// changes here, so the button and status text stay as they are until the next
		// updateSignupInfo.
		GameEngine.getInstance().getConnection().send(Packet.newOutgoing((short)0x3111));
	}

	/**
	 * Refreshes each data-bound widget from one record, in this order: countdown, champion texts,
	 * prize icons and tips, list rows, then the button and status line. Calling it again replaces
	 * all of these rather than adding to them.
	 */
	public final void updateSignupInfo(WarEventRecord warEventRecord) {
		// update countdown label
		countdownLabel.setDuration(warEventRecord.getEventTime());
		// update champion guild name
		lastChampionLabel.setText("".equals(warEventRecord.getTitle())
				|| warEventRecord.getTitle() == null ? "无" : warEventRecord
				.getTitle());
		// Empty and null strings both show 无. Because equals is called on the literal, the empty
		// check cannot throw on null.
		lastLeaderLabel.setText("".equals(warEventRecord.getDescription())
				|| warEventRecord.getDescription() == null ? "无"
				: warEventRecord.getDescription());
		// update prize icons
		championPrizeIcon.setIcon(new BitmapOverlay(BitmapStore
				.getImage(warEventRecord.getPrimary().getWeight())));
		// Each prize's getWeight value is the key passed to BitmapStore.getImage for its icon.
		runnerUpPrizeIcon.setIcon(new BitmapOverlay(BitmapStore
				.getImage(warEventRecord.getSecondary().getWeight())));
		// New TipOverlay handlers replace those from the previous call, each bound to its own icon
		// and prize record.
		championPrizeIcon.setClickListener(new TipOverlay(this, championPrizeIcon, warEventRecord.getPrimary()));
		runnerUpPrizeIcon.setClickListener(new TipOverlay(this, runnerUpPrizeIcon, warEventRecord.getSecondary()));
		// update signup list
		GuildRecord[] guildRecords = warEventRecord.getEntries();
		// Cleared before the null and empty check, so a record without entries leaves the list
		// empty rather than keeping rows from an earlier call.
		signupList.removeAllChildren();
		if (guildRecords != null && guildRecords.length > 0) {
			for (GuildRecord guildRecord : guildRecords) {
				String n = guildRecord.getName();
				// Grade indexes positionNames at g - 1, so only 1, 2 and 3 are valid. For example,
				// grade 2 shows the second name, while grade 0 or 4 throws
				// ArrayIndexOutOfBoundsException.
				byte g = guildRecord.getGrade();
				// The score fills the third column through String.valueOf; for example, 57 is
				// shown as 57.
				short l = guildRecord.getScore();
				ItemContainer rowContainer = new ItemContainer();
				// Row label widths of 40, 30 and 30 percent match columnWidths, so each cell lines
				// up under its header.
				rowContainer.setWidthPercent(100);
				rowContainer.setHeight(22);
				rowContainer.setArrangement(Arrangers.ROW);
				// construct name label
				Label nameLabel = new Label(n);
				nameLabel.setSizePercent(40, 100);
				nameLabel.setTextHAlign(HorizontalAlign.Center);
				nameLabel.setTextSize(16);
				nameLabel.setTextColor(0xffffffff);
				rowContainer.dispatchEvent(nameLabel);
				// construct grade name label
				Label gradeLabel = new Label(positionNames[g - 1]);
				gradeLabel.setSizePercent(30, 100);
				gradeLabel.setTextHAlign(HorizontalAlign.Center);
				gradeLabel.setTextSize(16);
				gradeLabel.setTextColor(0xffffffff);
				rowContainer.dispatchEvent(gradeLabel);
				// construct level label
				Label levelLabel = new Label(String.valueOf(l));
				levelLabel.setSizePercent(30, 100);
				levelLabel.setTextHAlign(HorizontalAlign.Center);
				levelLabel.setTextSize(16);
				levelLabel.setTextColor(0xffffffff);
				rowContainer.dispatchEvent(levelLabel);
				// add the whole row
				signupList.onPacket(rowContainer);
			}
		}
		// update button
		byte status = warEventRecord.getStatus();
		// status selects the wording of both the button and the status message, while category
		// alone decides whether the button is active.
		byte typeCode = warEventRecord.getTypeCode();
		// select the correct signup content
		joinButton.setText(status > 0 ? "报名" : "参战");
		// disable join button if category is zero
		joinButton.setActive(warEventRecord.getCategory() > 0);
		// typeCode 0 and 1 each have their own pair of messages, and every other value shares the
		// default pair. For example, typeCode 3 with status 0 gets the default branch's second
		// text.
		switch (typeCode) {
		case 0x00:
			statusLabel.setText(status > 0 ? "暂未报名，请速速报名参加帮战吧！"
					: "帮主或副帮主未报名，不可参战帮会战！");
			break;
		case 0x01:
			statusLabel.setText(status > 0 ? "已报名帮会战，帮主和副帮主默认参战！"
					: "帮会已报名帮会战，请速速参战！");
			break;
		default:
			statusLabel.setText(status > 0 ? "已报名帮会战，帮主和副帮主默认参战！"
					: "已成功参战帮会战！");
			break;
		}
	}

	@Override
	public final void onUnregistered() {
		super.onUnregistered();
	}

	@Override
	public final void onRegistered() {
		super.onRegistered();
	}
}
