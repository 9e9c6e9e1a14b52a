/*
 * Builds the guild window once, at class load, into the static instance, and keeps the current
 * GuildInfo that its handlers read and replace. The message handler, registered for four opcodes,
 * fills guild and the tab panels from server packets and then calls refreshView. refreshView
 * rebuilds the button rows for the local player's grade and writes the info labels. Button and tab
 * clicks go to handler objects that each hold this screen as owner. Registering the screen sends a
 * request for the guild, and unregistering it resets the tab to the first.
 */
package app.guild;

import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.craft.TabButton;
import app.obnofen.GuildInfo;
import app.obnofen.GuildRecord;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import app.widget.TabView;
import app.widget.TextLabel;
import game.ui.WindowPanel;
import com.game.app.GameEngine;
import game.drawable.CachedDrawableView;
import game.session.GameSession;
import ui.layout.Arrangers;
import ui.widget.Component;

public final class GuildScreen extends WindowPanel
{
	/**
	 * Set by the static block at the end of the class, so it exists as soon as the class is
	 * loaded.
	 */
	public static GuildScreen instance;
	/**
	 * Titles in tab order. The constructor's addTab calls put the activity, member, contribution
	 * and apply panels at indexes 0 to 3, and the casts in this class and its handlers rely on
	 * that order.
	 */
	private static final String[] tabTitles = new String[] {
		"\u6d3b\u52a8", "\u6210\u5458", "\u65e5\u5fd7", "\u5ba1\u6838"
	};
	/**
	 * One row per entry. infoValues is sized to this array and refreshView fills indexes 0 to 4,
	 * so adding a label also needs a matching setText there.
	 */
	private static final String[] infoLabels = new String[] {
		"\u5e2e\u6d3e\u540d\u79f0", "\u5e2e\u6d3e\u7b49\u7ea7", "\u5e2e\u6d3e\u6392\u540d", "\u5e2e\u6d3e\u4eba\u6570", "\u5e2e\u6d3eQQ\u7fa4"
	};
	/**
	 * Indexed directly by refreshView, which uses entries 0 to 5; reordering changes the labels of
	 * its buttons.
	 */
	private static final String[] menuLabels = new String[] {
		"\u8f6c\u8ba9",
		"\u89e3\u6563",
		"\u5e2e\u4f1a\u8bbe\u7f6e",
		"\u9000\u51fa",
		"\u5176\u4ed6\u5e2e\u4f1a",
		"\u4efb\u547d"
	};
	public TabView tabView;
	/**
	 * Replaced wholesale on opcode 12580 and patched in place on 12581. The handlers read it
	 * through owner.guild, and it stays null until setGuild or a 12580 packet sets it.
	 */
	GuildInfo guild;
	/**
	 * Set true by TransferLeaderHandler; other code reads and resets it through isRefreshPending
	 * and clearRefreshPending.
	 */
	boolean refreshPending;
	private ItemContainer mainPanel;
	private ItemContainer leftPanel;
	private TextLabel[] infoValues;
	private TextLabel descLabel;
	private ItemContainer actionPanel;
	private ItemContainer rightPanel;
	private LabelView noticeField;
	private ItemContainer subActionPanel;
	private PacketListener dismissHandler;
	private PacketListener settingsHandler;
	private PacketListener exitHandler;
	/**
	 * Package-visible so ExitConfirmHandler can hand it to the confirm box.
	 */
	PacketListener disbandHandler;
	private PacketListener messageHandler;
	private PacketListener transferLeaderHandler;
	private PacketListener saveHandler;
	private PacketListener deputyHandler;
	private PacketListener memberHandler;
	
	public GuildScreen()
	{
		this.refreshPending = false;
		// The handlers are made before the widgets so the tab view below and later refreshView
		// calls can attach them; each keeps this screen as owner.
		this.dismissHandler = new DismissHandler(this);
		this.settingsHandler = new SettingsHandler(this);
		this.exitHandler = new ExitConfirmHandler(this);
		this.disbandHandler = new DisbandHandler(this);
		this.messageHandler = new GuildMessageHandler(this);
		this.transferLeaderHandler = new TransferLeaderHandler(this);
		this.saveHandler = new SaveSettingsHandler(this);
		this.deputyHandler = new TransferToDeputyHandler(this);
		this.memberHandler = new TransferToMemberHandler(this);
		setSizePercent(95, 90);
		setHorizontalAlign(HorizontalAlign.Center);
		setVerticalAlign(VerticalAlign.Center);
		setTitle("\u6211\u7684\u5e2e\u4f1a");
		setBorder(CachedDrawableView.obtain("complex_border"));
		setPadding(10, 15, 10, 15);
		requestShow();
		// mainPanel lays its children in a row: leftPanel at 30 percent of the width, then
		// rightPanel at 70 percent.
		mainPanel = new ItemContainer();
		mainPanel.fillParent();
		mainPanel.setBackground(CachedDrawableView.obtain("bg6"));
		mainPanel.setArranger(Arrangers.ROW);
		setContent(mainPanel);
		this.leftPanel = new ItemContainer();
		this.leftPanel.setSizePercent(30, 100);
		this.leftPanel.setMargin(0, 15, 0, 0);
		this.mainPanel.dispatchEvent(this.leftPanel);
		final ItemContainer infoPanel = new ItemContainer();
		infoPanel.setSizePercent(100, 50);
		infoPanel.setArranger(Arrangers.FLOW);
		this.leftPanel.dispatchEvent(infoPanel);
		final ItemContainer noticePanel = new ItemContainer();
		noticePanel.setSizePercent(95, 52);
		noticePanel.setArranger(Arrangers.FLOW);
		noticePanel.setBackground(CachedDrawableView.obtain("bg7"));
		noticePanel.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
		noticePanel.setPadding(0, 0, 0, 40);
		this.leftPanel.dispatchEvent(noticePanel);
		// Each pass adds a row with a fixed caption and an empty value label, kept in
		// infoValues[i] for refreshView to fill.
		this.infoValues = new TextLabel[GuildScreen.infoLabels.length];
		int i = 0;
		while (i < GuildScreen.infoLabels.length) {
			final ItemContainer infoRow = new ItemContainer();
			infoRow.setSizePercent(100, 12);
			infoRow.setArranger(Arrangers.ROW);
			infoPanel.dispatchEvent(infoRow);
			final TextLabel label = new TextLabel(GuildScreen.infoLabels[i]);
			label.setVerticalAlign(VerticalAlign.Center);
			label.wrapContent();
			label.setTextSize(18);
			label.setTextColor(-1);
			label.setMargin(5, 0, 0, 0);
			infoRow.dispatchEvent(label);
			this.infoValues[i] = new TextLabel();
			this.infoValues[i].wrapContent();
			this.infoValues[i].setVerticalAlign(VerticalAlign.Center);
			this.infoValues[i].setTextSize(18);
			this.infoValues[i].setTextColor(-1);
			this.infoValues[i].setMargin(10, 0, 0, 0);
			infoRow.dispatchEvent(this.infoValues[i]);
			++i;
		}
		// Holds the weekly line that refreshView writes from guild.getExp.
		this.descLabel = new TextLabel();
		this.descLabel.setSizePercent(100, 12);
		this.descLabel.setTextSize(18);
		this.descLabel.setMargin(5, 10, 0, 0);
		infoPanel.dispatchEvent(this.descLabel);
		// Emptied and refilled with grade-dependent buttons by every refreshView call for grades 1
		// to 3.
		this.actionPanel = new ItemContainer();
		this.actionPanel.setSizePercent(100, 16);
		this.actionPanel.setArranger(Arrangers.ROW);
		this.actionPanel.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
		this.actionPanel.setPadding(0, 0, 0, 5);
		this.leftPanel.dispatchEvent(this.actionPanel);
		this.rightPanel = new ItemContainer();
		this.rightPanel.setSizePercent(70, 100);
		this.rightPanel.setArranger(Arrangers.FLOW);
		this.mainPanel.dispatchEvent(this.rightPanel);
		final ItemContainer tabPanel = new ItemContainer();
		tabPanel.setSizePercent(100, 90);
		tabPanel.setArranger(Arrangers.COLUMN);
		this.rightPanel.dispatchEvent(tabPanel);
		final Label noticeTitle = new Label("\u5e2e\u4f1a\u516c\u544a");
		noticeTitle.wrapContent();
		noticeTitle.setFontSize(18);
		noticeTitle.setHorizontalAlign(HorizontalAlign.Center);
		noticeTitle.setColor(-13172992);
		noticeTitle.setMargin(5, 0, 0, 0);
		noticePanel.dispatchEvent(noticeTitle);
		(this.noticeField = new LabelView("")).setSizePercent(98, 70);
		this.noticeField.setMargin(5, 0, 0, 0);
		this.noticeField.setTextColor(-1);
		this.noticeField.setTextSize(18);
		noticePanel.dispatchEvent(this.noticeField);
		(this.subActionPanel = new ItemContainer()).setWidthPercent(40);
		this.subActionPanel.setFixedHeight(40);
		this.subActionPanel.setArranger(Arrangers.ROW);
		this.subActionPanel.setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
		this.subActionPanel.setMargin(0, 0, 0, 10);
		this.rightPanel.dispatchEvent(this.subActionPanel);
		this.tabView = new TabView();
		this.tabView.setTabPosition((byte)0);
		this.tabView.setMargin(0, 15, 0, 0);
		this.tabView.setTabHeight(32);
		this.tabView.setTabSpacing(26);
		this.tabView.fillParent();
		// DismissHandler only completes the action, so switching tabs sends no packet and changes
		// no data.
		this.tabView.setTabListener(this.dismissHandler);
		tabPanel.dispatchEvent(this.tabView);
		final TabButton[] tabButtons = new TabButton[GuildScreen.tabTitles.length];
		int j = 0;
		while (j < GuildScreen.tabTitles.length) {
			// With four titles, index 0 gets style 0, index 3 gets style 2, and indexes 1 and 2
			// use the default constructor. The j == 0 test wins if there is only one title.
			if (j == 0) {
				tabButtons[j] = new TabButton(GuildScreen.tabTitles[j], (byte)0);
			}
			else if (j == GuildScreen.tabTitles.length - 1) {
				tabButtons[j] = new TabButton(GuildScreen.tabTitles[j], (byte)2);
			}
			else {
				tabButtons[j] = new TabButton(GuildScreen.tabTitles[j]);
			}
			tabButtons[j].setWidth(60);
			++j;
		}
		// This order fixes the getPanel indexes used elsewhere: 0 activity, 1 member, 2
		// contribution, 3 apply.
		this.tabView.addTab(tabButtons[0], new GuildActivityPanel());
		this.tabView.addTab(tabButtons[1], new GuildMemberPanel());
		this.tabView.addTab(tabButtons[2], new GuildContributionPanel());
		this.tabView.addTab(tabButtons[3], new GuildApplyPanel());
		// All four opcodes go to the one message handler, which switches on the packet's opcode.
		registerHandler(PacketMessage.encodeOpcode((short)12580), this.messageHandler);
		registerHandler(PacketMessage.encodeOpcode((short)12581), this.messageHandler);
		registerHandler(PacketMessage.encodeOpcode((short)8256), this.messageHandler);
		registerHandler(PacketMessage.encodeOpcode((short)12583), this.messageHandler);
	}
	
	public final void setGuild(final GuildInfo guild) {
		this.guild = guild;
		// A null guild is stored but leaves the panels as they were. refreshView is not called
		// here, so the labels and buttons change only on its next call.
		if (this.guild != null) {
			((GuildMemberPanel)this.tabView.getPanel(1)).setMembers(this.guild.getMembers());
			((GuildApplyPanel)this.tabView.getPanel(3)).setApplications(this.guild.getApplicants());
			((GuildActivityPanel)this.tabView.getPanel(0)).refresh();
		}
	}
	
	/**
	 * The icons are cleared when the apply panel's list is empty. Otherwise a call with a
	 * non-empty array replaces any earlier icon on tab 3 with a single new one.
	 */
	public final void showApplyAlert(final GuildRecord[] applicants) {
		final TabButton tabButton = (TabButton)this.tabView.getTab(3);
		// The panel's own list decides whether the icon is cleared. When that list is non-empty
		// but applicants is null or empty, the tab keeps whatever icon it already had.
		if (((GuildApplyPanel)this.tabView.getPanel(3)).applications.isEmpty()) {
			tabButton.removeAllChildren();
		}
		else if (applicants != null && applicants.length > 0) {
			tabButton.removeAllChildren();
			final Component alertIcon = new Component();
			alertIcon.setPixelSize(11, 21);
			alertIcon.setMargin(3, 0, 0, 0);
			alertIcon.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
			alertIcon.setBackground(CachedDrawableView.obtain("tanhao"));
			tabButton.addChild(alertIcon);
		}
	}
	
	@Override
	public final void onUnregistered() {
		super.onUnregistered();
		// Selects tab 0, so the next time the screen is shown it starts on the first tab.
		this.tabView.setSelectedIndex(0);
	}
	
	@Override
	public final void onRegistered() {
		// Built like DisbandHandler's request but with opcode 12579. It carries only the profile's
		// guild level, cast to short, and flag 1.
		final Packet outgoing = Packet.newOutgoing((short)12579);
		final GuildInfo guild = new GuildInfo();
		guild.setLevel((short)GameSession.INSTANCE.getProfile().getGuildLevel());
		guild.addFlags(1);
		outgoing.writeBody(guild);
		GameEngine.getInstance().getConnection().send(outgoing);
	}
	
	public final boolean isRefreshPending() {
		return this.refreshPending;
	}
	
	public final void clearRefreshPending() {
		this.refreshPending = false;
	}
	
	public final GuildInfo getGuild() {
		return this.guild;
	}
	
	public final void refreshView() {
		// Does nothing while guild is null, so it is safe to call before any guild packet arrives.
		if (this.guild != null) {
			final GuildRecord[] members = this.guild.getMembers();
			// grade 3 unless the local player is found among the members
			byte grade = 3;
			if (members != null) {
				for (int i = 0; i < members.length; ++i) {
					// Matches each member's serial against the profile id. Example: profile id 42
					// and a member with serial 42 and grade 1 give grade 1. With no match, or with
					// null members, the default 3 stays.
					if (members[i].getSerial() == GameSession.INSTANCE.getProfile().getId()) {
						grade = members[i].getGrade();
						break;
					}
				}
			}
			// A grade outside 1 to 3 matches no case, so the button rows and tab 3 keep whatever
			// the previous call left.
			switch (grade) {
				// Grade 2 puts one button on the left, wired to exitHandler, and two on the right,
				// wired to transferLeaderHandler and settingsHandler. Tab 3 is shown.
				case 2: {
					this.actionPanel.removeAllChildren();
					this.subActionPanel.removeAllChildren();
					final ButtonView[] buttons = new ButtonView[3];
					buttons[0] = new ButtonView(GuildScreen.menuLabels[3]);
					buttons[0].setPixelSize(60, 30);
					buttons[0].setMargin(0, 0, 0, 0);
					buttons[0].setVerticalAlign(VerticalAlign.Bottom);
					buttons[0].setClickListener(this.exitHandler);
					this.actionPanel.dispatchEvent(buttons[0]);
					// Indexes 1 and 2 are made here and labelled after the loop, which sets only
					// size, alignment and padding.
					for (int j = 1; j < 3; ++j) {
						buttons[j] = new ButtonView();
						buttons[j].setPixelSize(80, 30);
						buttons[j].setVerticalAlign(VerticalAlign.Bottom);
						buttons[j].setPadding(20, 0, 0, 7);
						this.subActionPanel.dispatchEvent(buttons[j]);
					}
					buttons[1].setLabel(GuildScreen.menuLabels[4]);
					buttons[2].setLabel(GuildScreen.menuLabels[2]);
					buttons[1].setClickListener(this.transferLeaderHandler);
					buttons[2].setClickListener(this.settingsHandler);
					this.tabView.getTab(3).setVisible(true);
					break;
				}
				// Grade 1 puts three buttons on the left, wired to deputyHandler, saveHandler and
				// memberHandler. It adds the same two right-hand buttons as grade 2 and shows tab
				// 3.
				case 1: {
					this.actionPanel.removeAllChildren();
					this.subActionPanel.removeAllChildren();
					final ButtonView[] buttons = new ButtonView[5];
					for (int k = 0; k < 3; ++k) {
						buttons[k] = new ButtonView();
						buttons[k].setPixelSize(60, 30);
						buttons[k].setVerticalAlign(VerticalAlign.Bottom);
						buttons[k].setPadding(10, 0, 0, 0);
						this.actionPanel.dispatchEvent(buttons[k]);
					}
					buttons[0].setLabel(GuildScreen.menuLabels[0]);
					buttons[1].setLabel(GuildScreen.menuLabels[1]);
					buttons[2].setLabel(GuildScreen.menuLabels[5]);
					buttons[0].setClickListener(this.deputyHandler);
					buttons[1].setClickListener(this.saveHandler);
					buttons[2].setClickListener(this.memberHandler);
					for (int l = 3; l < 5; ++l) {
						buttons[l] = new ButtonView();
						buttons[l].setPixelSize(80, 30);
						buttons[l].setVerticalAlign(VerticalAlign.Bottom);
						buttons[l].setPadding(20, 0, 0, 7);
						this.subActionPanel.dispatchEvent(buttons[l]);
					}
					buttons[3].setLabel(GuildScreen.menuLabels[4]);
					buttons[4].setLabel(GuildScreen.menuLabels[2]);
					buttons[3].setClickListener(this.transferLeaderHandler);
					buttons[4].setClickListener(this.settingsHandler);
					this.tabView.getTab(3).setVisible(true);
					break;
				}
				// Grade 3, also the default when the player is not found, gets one exit button,
				// one right-hand button to transferLeaderHandler, and tab 3 hidden.
				case 3: {
					this.actionPanel.removeAllChildren();
					this.subActionPanel.removeAllChildren();
					final ButtonView[] buttons = new ButtonView[2];
					buttons[0] = new ButtonView(GuildScreen.menuLabels[3]);
					buttons[0].setPixelSize(80, 30);
					buttons[0].setMargin(0, 0, 0, 0);
					buttons[0].setVerticalAlign(VerticalAlign.Bottom);
					buttons[0].setClickListener(this.exitHandler);
					this.actionPanel.dispatchEvent(buttons[0]);
					buttons[1] = new ButtonView(GuildScreen.menuLabels[4]);
					buttons[1].setPixelSize(80, 30);
					buttons[1].setVerticalAlign(VerticalAlign.Bottom);
					buttons[1].setPadding(20, 0, 0, 7);
					buttons[1].setClickListener(this.transferLeaderHandler);
					this.subActionPanel.dispatchEvent(buttons[1]);
					this.tabView.getTab(3).setVisible(false);
					break;
				}
			}
			// A null notice leaves noticeField showing its earlier content.
			final String notice = this.guild.getNotice();
			this.infoValues[0].setText(this.guild.getName());
			this.infoValues[0].setTextColor(-256);
			this.infoValues[1].setText("@{#FF08FF45}" + (int)this.guild.getType() + "@{#FFFFFFFF}\u7ea7");
			this.infoValues[2].setText("@{#FFFFFFFF}\u7b2c@{#FFFF6600}" + (int)this.guild.getCount() + "@{#FFFFFFFF}\u540d");
			// Shows getMode over getState. GuildMessageHandler raises or lowers getMode by one per
			// member added or removed, so with 12 and 30 this reads 12/30.
			this.infoValues[3].setText("@{#FF00D8D0}" + (int)this.guild.getMode() + "/" + (int)this.guild.getState());
			// A null remark shows a fixed fallback string instead.
			if (this.guild.getRemark() != null) {
				this.infoValues[4].setText(this.guild.getRemark());
			}
			else {
				this.infoValues[4].setText("\u65e0");
			}
			if (notice != null) {
				this.noticeField.setContent(notice);
			}
			this.descLabel.setText("@{#FFFFFFFF}\u672c\u5468\u83b7\u5f97@{#FFEC00FF}" + this.guild.getExp() + "@{#FFFFFFFF}\u7ecf\u9a8c");
			// Only grades 1 and 2, which show tab 3, update the alert; for grade 3 the icon is
			// left as it was.
			if (grade == 1 || grade == 2) {
				this.showApplyAlert(this.guild.getApplicants());
			}
		}
	}
	
	static {
		// Runs at class load, so the constructor, with its requestShow and handler registrations,
		// runs once for the whole program.
		GuildScreen.instance = new GuildScreen();
	}
}
