/*
 * Builds and runs one full-screen event window with three columns. The two side columns list
 * type-0 and type-1 participants under level-bracket tree headers. The centre column holds three
 * member slots, a scrolling battle-report log, contribution buttons, a countdown, four stat values
 * and a join button. Packets on six opcodes all go to one DrumPacketHandler, which decodes a
 * record and calls the static helpers here, so those helpers change this screen's widgets and
 * lists directly. onRegistered attaches five bitmaps and sets the shared battle-screen statics;
 * onUnregistered sends a packet, empties every list and slot, releases the same five bitmaps and
 * restores those statics.
 */
package app.brilatia;

import game.ui.DividerDecoration;
import game.session.GameSession;
import app.image.cache.BitmapStore;
import app.chatbox.BarrageOverlay;
import app.chatbox.RoleStatePanel;
import app.ui.draw.BlinkingText;
import app.ui.draw.RoundedRectBox;
import game.drawable.CachedDrawableView;
import com.game.app.GameEngine;
import com.game.battle.AutoBattleScreen;
import com.game.battle.ConnectionHelper;
import com.game.battle.SitDownPanel;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.overlay.shape.FillOverlay;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.widget.ButtonView;
import app.widget.CountdownView;
import app.widget.DeferredView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import app.widget.ListPanel;
import app.widget.Priority;
import app.widget.ScrollList;
import app.widget.SelectionList;
import app.widget.TreeItem;
import ui.widget.Component;
import ui.layout.Arrangers;
import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import app.config.StateRegistry;
import app.records.BattleSummary;
import app.records.ChildRecordList;
import app.records.ExtendedRecord;
import app.records.GroupedRecord;
import app.records.Rating;
import app.records.RoundRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor is private and the only instance is created in the static field below, so every
 * handler and helper works on that one screen.
 */
public final class BrilaTiaScreen extends DeferredView {
   private static final String[] reportTabNames = new String[]{"全部战报", "个人战报"};
   private static final String[] statTitles = new String[]{"最大连胜", "当前连胜", "获得声望", "获得银子"};
   /**
    * Inclusive [min, max] level bounds, one pair per bracket; bracket i is shown by levelBarsA[i]
    * and levelBarsB[i]. The brackets touch end to end from 15 to 200, so level 65 falls in index 2
    * (60-79), while levels such as 14 or 201 match no pair.
    */
   static final short[][] levelRanges = new short[][]{{15, 39}, {40, 59}, {60, 79}, {80, 99}, {100, 200}};
   /**
    * A single overlay instance is shared as the header background of every bracket header and
    * every participant entry.
    */
   static final Overlay phaseIndicatorBg = new FillOverlay(0, -1869047656);
   /**
    * Set to true by DrumPacketHandler when opcode 8310 arrives while the screen is not both
    * registered and visible.
    */
   public static boolean exitPending = false;
   /**
    * Created when the class is initialised, so the whole widget tree is built then, before the
    * screen is first shown.
    */
   public static BrilaTiaScreen instance = new BrilaTiaScreen();
   /**
    * True from onRegistered until onUnregistered.
    */
   public static boolean active = false;
   Label progressLabel;
   private ListPanel levelListA;
   private ListPanel levelListB;
   /**
    * Report filter: 0 shows every report, 1 shows only reports involving the player's profile id.
    * It starts at 0 and is changed only by ReportTabHandler.
    */
   byte currentTab;
   /**
    * Null until an 8306 packet is decoded into it, and reset to null by onUnregistered;
    * refreshState requests it again while it is null.
    */
   ExtendedRecord drumState;
   CountdownView countdownLabel;
   private ItemContainer drumMemberList;
   private Component drumStatusLabel;
   private Component drumPicture;
   ScrollList reportList;
   SelectionList reportTabBar;
   SelectionList autoJoinToggle;
   ButtonView joinButton;
   /**
    * Indexed by ActorData.getType(), so member records must carry a type of 0, 1 or 2.
    */
   GuildInfoPanel[] drumSlots = new GuildInfoPanel[3];
   /**
    * Up to 30 BattleSummary objects in arrival order, kept regardless of the tab so that a tab
    * switch can rebuild the log from them.
    */
   ArrayList recentReports = new ArrayList<>();
   /**
    * Mirrors reportList one to one and in the same order, so an index here is also the child index
    * in reportList.
    */
   ArrayList visibleReports = new ArrayList<>();
   private ItemContainer[] statRows = new ItemContainer[statTitles.length];
   private Label[] statLabelViews = new Label[statTitles.length];
   Component[] statValueLabels = new Component[statTitles.length];
   ButtonView[] drumButtons = new ButtonView[2];
   /**
    * One header per level bracket; A holds type-0 entries and B holds type-1 entries.
    */
   TreeItem[] levelBarsA = new TreeItem[levelRanges.length];
   TreeItem[] levelBarsB = new TreeItem[levelRanges.length];
   private PacketListener packetHandler = new DrumPacketHandler(this);
   private PacketListener reportTabListener = new ReportTabHandler(this);
   private PacketListener joinListener = new LeaveGuildListener(this);
   private PacketListener dutyDrumListener = new ContributeSecondListener(this);
   private PacketListener goldDrumListener = new ContributeFirstListener(this);
   private PacketListener autoJoinListener = new RefreshSlotListener(this);
   private ItemContainer levelSectionA;
   private Component levelHeaderA;
   private ItemContainer levelPanelA;
   private ItemContainer drumMemberSection;
   private ItemContainer levelSectionB;
   private Component levelHeaderB;
   private ItemContainer levelPanelB;
   BarrageOverlay chatLog;

   /**
    * Builds a row of three columns at 15%, 69% and 15% width, with the close button added to the
    * screen itself. Each build helper adds into containers that must already exist.
    */
   private BrilaTiaScreen() {
      this.setLayer(Priority.mid);
      this.fillParent();
      this.setBackground(new FillOverlay(-1509949440));
      ItemContainer mainRow = new ItemContainer();
      mainRow.setSizePercent(99, 99);
      mainRow.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
      mainRow.setArranger(Arrangers.ROW);
      this.addChild(mainRow);
      ButtonView closeButton = new ButtonView();
      closeButton.setPixelSize(48, 48);
      closeButton.setHAlign(HorizontalAlign.Right);
      closeButton.setMargin(0, 2, 135, 0);
      closeButton.setStateDecorations(CachedDrawableView.obtain("btn_close_normal"), CachedDrawableView.obtain("btn_close_select"), null);
      closeButton.setClickListener(new CloseWindowListener(this));
      this.addChild(closeButton);
      this.levelSectionA = new ItemContainer();
      this.levelSectionA.setArranger(Arrangers.COLUMN);
      this.levelSectionA.setSizePercent(15, 100);
      this.levelSectionA.setBackground(CachedDrawableView.obtain("simple_border"));
      mainRow.dispatchEvent(this.levelSectionA);
      this.levelHeaderA = new Component();
      this.levelHeaderA.setSizePercent(90, 15);
      this.levelHeaderA.setHAlign(HorizontalAlign.Center);
      this.levelHeaderA.setMargin(0, 10, 0, 0);
      this.levelSectionA.dispatchEvent(this.levelHeaderA);
      this.levelPanelA = new ItemContainer();
      this.levelPanelA.setSizePercent(96, 80);
      this.levelSectionA.dispatchEvent(this.levelPanelA);
      this.drumMemberSection = new ItemContainer();
      this.drumMemberSection.setMargin(8, 0, 0, 0);
      this.drumMemberSection.setSizePercent(69, 100);
      this.drumMemberSection.setVAlign(VerticalAlign.Center);
      this.drumMemberSection.setArranger(Arrangers.COLUMN);
      mainRow.dispatchEvent(this.drumMemberSection);
      // Must come after drumMemberSection is created, because every centre widget is added into
      // it.
      this.buildDrumMemberPanel();
      this.levelSectionB = new ItemContainer();
      this.levelSectionB.setMargin(8, 0, 0, 0);
      this.levelSectionB.setArranger(Arrangers.COLUMN);
      this.levelSectionB.setBackground(CachedDrawableView.obtain("simple_border"));
      this.levelSectionB.setSizePercent(15, 100);
      mainRow.dispatchEvent(this.levelSectionB);
      this.levelHeaderB = new Component();
      this.levelHeaderB.setSizePercent(90, 15);
      this.levelHeaderB.setHAlign(HorizontalAlign.Center);
      this.levelHeaderB.setMargin(0, 10, 0, 0);
      this.levelSectionB.dispatchEvent(this.levelHeaderB);
      this.levelPanelB = new ItemContainer();
      this.levelPanelB.setSizePercent(96, 80);
      this.levelSectionB.dispatchEvent(this.levelPanelB);
      // Runs only once both levelPanelA and levelPanelB exist, since it adds one list into each.
      this.buildLevelLists();
      this.chatLog = BarrageOverlay.create();
      this.addChild(this.chatLog);

      // All six opcodes share one handler instance, which switches on the packet opcode.
      this.addPacketListener(PacketMessage.encodeOpcode((short)8306), this.packetHandler);
      this.addPacketListener(PacketMessage.encodeOpcode((short)8305), this.packetHandler);
      this.addPacketListener(PacketMessage.encodeOpcode((short)8309), this.packetHandler);
      this.addPacketListener(PacketMessage.encodeOpcode((short)8308), this.packetHandler);
      this.addPacketListener(PacketMessage.encodeOpcode((short)8310), this.packetHandler);
      this.addPacketListener(PacketMessage.encodeOpcode((short)8312), this.packetHandler);
   }

   /**
    * Adds one participant as a coloured tree item under the header for its level bracket. Entries
    * of type 0 go to column A, type 1 to column B, and any other type is dropped. Example: type 1
    * at level 45 matches bracket 1 (40-59), so the item goes under levelBarsB[1], which is then
    * expanded.
    */
   private void addDrumEntry(ActorData entry) {
      byte faction = entry.getType();
      short level = entry.getLevel();
      // falls back to the first bracket when no range matches
      byte levelBracket = 0;

      for(int i = 0; i < levelRanges.length; ++i) {
         if (level >= levelRanges[i][0] && level <= levelRanges[i][1]) {
            levelBracket = (byte)i;
            break;
         }
      }

      switch(faction) {
      case 0:
         TreeItem treeItem = new TreeItem(entry.getName(), 18, 10, -48640);
         treeItem.setPadding(5, 5);
         treeItem.getHeader().setBackground(phaseIndicatorBg);
         this.levelBarsA[levelBracket].onPacket(treeItem);
         this.levelBarsA[levelBracket].setExpanded(true);
         break;
      case 1:
         TreeItem treeItem1 = new TreeItem(entry.getName(), 18, 10, -16711778);
         treeItem1.setPadding(5, 5);
         treeItem1.getHeader().setBackground(phaseIndicatorBg);
         this.levelBarsB[levelBracket].onPacket(treeItem1);
         this.levelBarsB[levelBracket].setExpanded(true);
         break;
      default:
         break;
      }

   }

   /**
    * Applies a full round state. The countdown is set from getCount, every bracket header is
    * refreshed, and every primary entry is re-added. All three slots are then emptied before the
    * secondary members are shown, so a slot that is missing from the record ends up empty. This
    * relies on levelBarsA and levelBarsB having the same length.
    */
   static void applyRoundRecord(BrilaTiaScreen screen, RoundRecord result) {
      // The count is passed as the remaining time in milliseconds; the cast only widens it to
      // long.
      screen.countdownLabel.setRemainingMillis((long)result.getCount());

      for(int i = 0; i < screen.levelBarsA.length; ++i) {
         screen.levelBarsA[i].refresh();
         screen.levelBarsB[i].refresh();
      }

      // A null primary array means no entries are added, leaving the refreshed headers as they
      // are.
      if (result.getPrimary() != null) {
         for(int i = 0; i < result.getPrimary().length; ++i) {
            screen.addDrumEntry(result.getPrimary()[i]);
         }
      }

      for(int i = 0; i < screen.drumSlots.length; ++i) {
         screen.drumSlots[i].showMember((ActorData)null);
      }

      if (result.getSecondary() != null) {
         ActorData[] members = result.getSecondary();

         for(int i = 0; i < members.length; ++i) {
            // Each member fills the slot given by its own type, so two members with the same type
            // overwrite each other and the later one wins.
            screen.drumSlots[members[i].getType()].showMember(members[i]);
         }
      }
   }

   /**
    * Appends each incoming summary to recentReports and, when it passes the current tab's filter,
    * also to reportList and visibleReports. Example: with 30 stored, a new report first evicts the
    * oldest one; if that one was shown, it is removed from reportList at its visibleReports index,
    * which keeps the two lists aligned.
    */
   static void appendBattleReports(BrilaTiaScreen screen, ChildRecordList history) {
      if (history.getChildren() != null) {
         BattleSummary[] logs = history.getChildren();

         for(int i = 0; i < logs.length; ++i) {
            // keep at most 30 reports, dropping the oldest one
            if (screen.recentReports.size() == 30) {
               BattleSummary oldest = (BattleSummary)screen.recentReports.remove(0);
               // This works only because visibleReports and reportList children share the same
               // order.
               if (screen.visibleReports.contains(oldest)) {
                  int index = screen.visibleReports.indexOf(oldest);
                  screen.reportList.removeChildAt(index);
                  screen.visibleReports.remove(index);
               }
            }

            // The profile is fetched again for each summary, so the id comparison below uses the
            // current player.
            EntryRecord profile = GameSession.INSTANCE.getProfile();
            // && binds tighter than ||, so the test reads as: tab 0, or tab 1 with the player id
            // equal to either the match id or the opponent id.
            if (screen.currentTab == 0 || screen.currentTab == 1 && (logs[i].getMatchId() == profile.getId() || logs[i].getOpponentId() == profile.getId())) {
               LabelView logLabel = new LabelView(logs[i].toString(), -1, 18);
               logLabel.setWidthPercent(98);
               logLabel.enableWrap();
               logLabel.setMargin(5, 5, 0, 0);
               logLabel.setHAlign(HorizontalAlign.Center);
               logLabel.setDecoration(new DividerDecoration(1, 8));
               screen.reportList.onPacket(logLabel);
               screen.visibleReports.add(logs[i]);
               // The list is refreshed after every added label rather than once per batch.
               screen.reportList.refresh();
            }

            // Stored after the filter test so that every report is kept, shown or not.
            screen.recentReports.add(logs[i]);
         }
      }
   }

   /**
    * Applies incremental changes. Grade 0 adds a participant, grade 1 removes one, and other
    * grades are ignored. Afterwards each block member fills and shows its slot, while slots not
    * named keep their current content, unlike applyRoundRecord.
    */
   static void applyRoundUpdate(BrilaTiaScreen screen, GroupedRecord snapshot) {
      if (snapshot.getEntries() != null) {
         Rating[] events = snapshot.getEntries();

         for(int i = 0; i < events.length; ++i) {
            switch(events[i].getGrade()) {
            case 0:
               screen.addDrumEntry(events[i].getDetail());
               break;
            case 1:
               ActorData actor = events[i].getDetail();
               byte faction = actor.getType();
               short level = actor.getLevel();
               // Computed the same way as in addDrumEntry, so a removal searches the header that
               // the matching add used; an out-of-range level falls to bracket 0 here as well.
               int levelBracket = 0;

               for(int j = 0; j < levelRanges.length; ++j) {
                  if (level >= levelRanges[j][0] && level <= levelRanges[j][1]) {
                     levelBracket = j;
                     break;
                  }
               }

               switch(faction) {
               case 0:
                  // Example: a grade-1 event for type 0 at level 80 searches levelBarsA[3] (80-99)
                  // for a child whose label equals the actor name.
                  for (Component child : (List<Component>)screen.levelBarsA[levelBracket].getChildren()) {
                     if (child instanceof TreeItem) {
                        TreeItem treeItem = (TreeItem)child;
                        if (treeItem.getLabel().equals(actor.getName())) {
                           screen.levelBarsA[levelBracket].removeChild(treeItem);
                           // Stops at the first name match, so iteration does not continue over
                           // the list after a removal; a name listed twice needs two grade-1
                           // events.
                           break;
                        }
                     }
                  }
                  break;
               case 1:
                  for (Component child : (List<Component>)screen.levelBarsB[levelBracket].getChildren()) {
                     if (child instanceof TreeItem) {
                        TreeItem treeItem = (TreeItem)child;
                        if (treeItem.getLabel().equals(actor.getName())) {
                           screen.levelBarsB[levelBracket].removeChild(treeItem);
                           break;
                        }
                     }
                  }
                  break;
               default:
                  break;
               }
               break;
            default:
               break;
            }
         }
      }

      // Shown members are also made visible, which applyRoundRecord does not do.
      if (snapshot.getBlocks() != null) {
         ActorData[] members = snapshot.getBlocks();

         for(int i = 0; i < members.length; ++i) {
            screen.drumSlots[members[i].getType()].showMember(members[i]);
            screen.drumSlots[members[i].getType()].setVisible(true);
         }
      }
   }

   /**
    * Copies the four drumState values into the four stat overlays, in the same order as
    * statTitles, each prefixed with a space, then sets the join button and the percentage label.
    * It requires drumState to be non-null and each statValueLabels overlay to be a BlinkingText.
    * Example: a mode of 35 shows "鼓舞:35%".
    */
   static void refreshDrumLabels(BrilaTiaScreen screen) {
      ((BlinkingText)screen.statValueLabels[0].getOverlay()).setText(" " + (int)screen.drumState.getTypeCode());
      ((BlinkingText)screen.statValueLabels[1].getOverlay()).setText(" " + (int)screen.drumState.getSubType());
      ((BlinkingText)screen.statValueLabels[2].getOverlay()).setText(" " + screen.drumState.getCount());
      ((BlinkingText)screen.statValueLabels[3].getOverlay()).setText(" " + screen.drumState.getLimit());
      // The join button is active only while isVisible is false.
      screen.joinButton.setActive(!screen.drumState.isVisible());
      screen.progressLabel.setText("鼓舞:" + (int)screen.drumState.getMode() + "%");
   }

   /**
    * Builds one header per bracket in each side column, labelled with that bracket's bounds; index
    * 0 reads "15-39级".
    */
   private void buildLevelLists() {
      this.levelListA = new ListPanel();
      // the list fills its panel's height: autosize wraps only an overlay, which a list lacks
      this.levelListA.fillHeight();
      this.levelListA.setFillWidth();
      this.levelListA.setPadding(2, 4);
      this.levelListA.setGap(4);
      this.levelPanelA.dispatchEvent(this.levelListA);

      int i;
      // Counting down adds the highest bracket (100-200) to the list first, while each array index
      // still matches its levelRanges index.
      for(i = this.levelBarsA.length - 1; i >= 0; --i) {
         this.levelBarsA[i] = new TreeItem(String.valueOf(levelRanges[i][0]) + "-" + levelRanges[i][1] + "级", 18, 10, -1);
         this.levelBarsA[i].setPadding(5, 5);
         this.levelBarsA[i].getHeader().setBackground(phaseIndicatorBg);
         this.levelListA.addItem(this.levelBarsA[i]);
      }

      this.levelListB = new ListPanel();
      this.levelListB.fillHeight();
      this.levelListB.setFillWidth();
      this.levelListB.setPadding(2, 4);
      this.levelListB.setGap(4);
      this.levelPanelB.dispatchEvent(this.levelListB);

      for(i = this.levelBarsB.length - 1; i >= 0; --i) {
         this.levelBarsB[i] = new TreeItem(String.valueOf(levelRanges[i][0]) + "-" + levelRanges[i][1] + "级", 18, 10, -1);
         this.levelBarsB[i].setPadding(5, 5);
         this.levelBarsB[i].getHeader().setBackground(phaseIndicatorBg);
         this.levelListB.addItem(this.levelBarsB[i]);
      }

   }

   /**
    * Builds the centre column from top to bottom: status area, a row of three member slots, the
    * report log, then a control panel holding the tab bar, a countdown row with the action
    * buttons, a 2x2 stat grid, the auto-join toggle and the join button.
    */
   private void buildDrumMemberPanel() {
      this.drumStatusLabel = new Component();
      this.drumStatusLabel.setPixelSize(148, 35);
      this.drumStatusLabel.setHAlign(HorizontalAlign.Center);
      this.drumStatusLabel.setMargin(0, 5, 0, 0);
      this.drumMemberSection.dispatchEvent(this.drumStatusLabel);

      this.drumMemberList = new ItemContainer();
      this.drumMemberList.setSizePercent(99, 18);
      this.drumMemberList.setMargin(0, 7, 0, 0);
      this.drumMemberList.setHAlign(HorizontalAlign.Center);
      this.drumMemberList.setArranger(Arrangers.ROW);
      this.drumMemberSection.dispatchEvent(this.drumMemberList);
      this.drumPicture = new Component();
      this.drumPicture.setPixelSize(30, 92);
      this.drumPicture.setMargin(0, 5, 0, 0);
      this.drumPicture.setVisible(false);

      for(int i = 0; i < 3; ++i) {
         this.drumSlots[i] = new GuildInfoPanel(this);
         this.drumMemberList.dispatchEvent(this.drumSlots[i]);
         // Every slot starts empty.
         this.drumSlots[i].showMember((ActorData)null);
      }

      ItemContainer logContainer = new ItemContainer();
      logContainer.setSizePercent(99, 38);
      logContainer.setBackground(CachedDrawableView.obtain("complex_border"));
      logContainer.setSpacing(2, 12);
      logContainer.setMargin(7, 2, 0, 0);
      this.drumMemberSection.dispatchEvent(logContainer);
      this.reportList = new ScrollList();
      this.reportList.fillParent();
      this.reportList.setHAlign(HorizontalAlign.Center);
      this.reportList.setEnabled(false);
      logContainer.dispatchEvent(this.reportList);
      ItemContainer controlPanel = new ItemContainer();
      controlPanel.setSizePercent(99, 34);
      controlPanel.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
      controlPanel.setBackground(CachedDrawableView.obtain("bg5"));
      controlPanel.setArranger(Arrangers.COLUMN);
      controlPanel.setMargin(0, 2, 0, 0);
      this.drumMemberSection.dispatchEvent(controlPanel);
      ItemContainer reportTabContainer = new ItemContainer();
      reportTabContainer.setFillWidth();
      reportTabContainer.setHeight(40);
      reportTabContainer.setArranger(Arrangers.ROW_CENTER);
      controlPanel.dispatchEvent(reportTabContainer);
      this.reportTabBar = new SelectionList((byte)0, Arrangers.ROW);
      this.reportTabBar.setAutoSize();
      this.reportTabBar.setWidth(240);

      // Two tabs at 120 each fill the bar's 240 width exactly.
      for(int i = 0; i < reportTabNames.length; ++i) {
         this.reportTabBar.addItem(reportTabNames[i], -16711936).setWidth(120);
      }

      // ReportTabHandler ignores a selection equal to currentTab, so selecting the tab already
      // shown does not rebuild the log.
      this.reportTabBar.setListener(this.reportTabListener);
      reportTabContainer.dispatchEvent(this.reportTabBar);
      this.reportTabBar.refreshSelection();
      ItemContainer actionBar = new ItemContainer();
      actionBar.setPixelSize(290, 32);
      actionBar.setArranger(Arrangers.ROW);
      // Index 1 carries the second contribution listener and index 0 the first; refreshState
      // toggles the visibility of only index 0.
      this.drumButtons[1] = new ButtonView("阅历鼓舞");
      this.drumButtons[1].setPixelSize(90, 36);
      this.drumButtons[1].setVAlign(VerticalAlign.Bottom);
      this.drumButtons[1].setMargin(0, 8, 8, 0);
      this.drumButtons[1].setClickListener(this.dutyDrumListener);
      actionBar.dispatchEvent(this.drumButtons[1]);
      this.drumButtons[0] = new ButtonView("元宝鼓舞");
      this.drumButtons[0].setPixelSize(90, 36);
      this.drumButtons[0].setVAlign(VerticalAlign.Bottom);
      this.drumButtons[0].setMargin(0, 8, 13, 0);
      this.drumButtons[0].setClickListener(this.goldDrumListener);
      actionBar.dispatchEvent(this.drumButtons[0]);
      this.progressLabel = new Label("鼓舞:0%", -16711918, 16);
      this.progressLabel.enableOutline();
      this.progressLabel.setOutlineColor(-16777216);
      this.progressLabel.setMargin(0, 9, 7, 0);
      this.progressLabel.setBold();
      actionBar.dispatchEvent(this.progressLabel);
      ItemContainer countdownRow = new ItemContainer();
      countdownRow.setFillWidth();
      countdownRow.setHeight(32);
      countdownRow.setMargin(0, 5, 0, 0);
      countdownRow.setArranger(Arrangers.ROW);
      controlPanel.dispatchEvent(countdownRow);
      Label timeLeftLabel = new Label("活动剩余时间:", -16724737, 20);
      timeLeftLabel.setBold();
      timeLeftLabel.enableOutline();
      timeLeftLabel.setOutlineColor(-16777216);
      timeLeftLabel.setMargin(8, 0, 0, 0);
      countdownRow.dispatchEvent(timeLeftLabel);
      // Receives its remaining milliseconds from applyRoundRecord.
      this.countdownLabel = new CountdownView((byte)0);
      this.countdownLabel.setTextColor(-16724737);
      this.countdownLabel.setTextSize(20);
      // Sized to the measured height of the label before it, so both sit on the same 32-high row.
      this.countdownLabel.setPixelSize(80, timeLeftLabel.measureHeight());
      countdownRow.dispatchEvent(this.countdownLabel);
      // The action bar shares the countdown row, after the countdown value.
      countdownRow.dispatchEvent(actionBar);
      ItemContainer statsArea = new ItemContainer();
      statsArea.setFillWidth();
      statsArea.setMargin(0, 5, 0, 0);
      statsArea.setHeight(80);
      controlPanel.dispatchEvent(statsArea);
      // The four stat rows form a 2x2 grid by offset: x is 0 or 140, y is 5 or 38. Index 0 is
      // top-left, 2 top-right, 1 bottom-left and 3 bottom-right.
      this.statRows[0] = new ItemContainer();
      this.statRows[0].setWidth(130);
      this.statRows[0].setHeight(32);
      this.statRows[0].setOffset(0, 5);
      this.statRows[0].setArranger(Arrangers.ROW_CENTER);
      statsArea.dispatchEvent(this.statRows[0]);
      this.statLabelViews[0] = new Label(statTitles[0], -1, 18);
      this.statLabelViews[0].setHeight(32);
      this.statLabelViews[0].centerText();
      this.statLabelViews[0].setMargin(5, 0, 0, 0);
      this.statRows[0].dispatchEvent(this.statLabelViews[0]);
      this.statValueLabels[0] = new Component();
      this.statValueLabels[0].setBackground(new RoundedRectBox(2130706432, -15577010));
      this.statValueLabels[0].setMargin(5, 0, 0, 0);
      this.statValueLabels[0].setAutoSize();
      this.statValueLabels[0].setHeight(32);
      // refreshDrumLabels and DrumPacketHandler cast getOverlay() of these value components to
      // BlinkingText, so each one is given that content.
      this.statValueLabels[0].setContent(new BlinkingText(-256));
      this.statRows[0].dispatchEvent(this.statValueLabels[0]);
      this.statRows[2] = new ItemContainer();
      this.statRows[2].setWidth(160);
      this.statRows[2].setHeight(32);
      this.statRows[2].setOffset(140, 5);
      this.statRows[2].setArranger(Arrangers.ROW_CENTER);
      statsArea.dispatchEvent(this.statRows[2]);
      this.statLabelViews[2] = new Label(statTitles[2], -1, 18);
      this.statLabelViews[2].setHeight(32);
      this.statLabelViews[2].centerText();
      this.statRows[2].dispatchEvent(this.statLabelViews[2]);
      this.statValueLabels[2] = new Component();
      this.statValueLabels[2].setBackground(new RoundedRectBox(2130706432, -15577010));
      this.statValueLabels[2].setMargin(5, 0, 0, 0);
      this.statValueLabels[2].setAutoSize();
      this.statValueLabels[2].setHeight(32);
      this.statValueLabels[2].setContent(new BlinkingText(-256));
      this.statRows[2].dispatchEvent(this.statValueLabels[2]);
      this.statRows[1] = new ItemContainer();
      this.statRows[1].setOffset(0, 38);
      this.statRows[1].setWidth(130);
      this.statRows[1].setHeight(32);
      this.statRows[1].setArranger(Arrangers.ROW_CENTER);
      statsArea.dispatchEvent(this.statRows[1]);
      this.statLabelViews[1] = new Label(statTitles[1], -1, 18);
      this.statLabelViews[1].setHeight(32);
      this.statLabelViews[1].centerText();
      this.statLabelViews[1].setMargin(5, 0, 0, 0);
      this.statRows[1].dispatchEvent(this.statLabelViews[1]);
      this.statValueLabels[1] = new Component();
      this.statValueLabels[1].setBackground(new RoundedRectBox(2130706432, -15577010));
      this.statValueLabels[1].setMargin(5, 0, 0, 0);
      this.statValueLabels[1].setAutoSize();
      this.statValueLabels[1].setHeight(32);
      this.statValueLabels[1].setContent(new BlinkingText(-256));
      this.statRows[1].dispatchEvent(this.statValueLabels[1]);
      this.statRows[3] = new ItemContainer();
      this.statRows[3].setWidth(160);
      this.statRows[3].setHeight(32);
      this.statRows[3].setOffset(140, 38);
      this.statRows[3].setArranger(Arrangers.ROW_CENTER);
      statsArea.dispatchEvent(this.statRows[3]);
      this.statLabelViews[3] = new Label(statTitles[3], -1, 18);
      this.statLabelViews[3].setHeight(32);
      this.statLabelViews[3].centerText();
      this.statRows[3].dispatchEvent(this.statLabelViews[3]);
      this.statValueLabels[3] = new Component();
      this.statValueLabels[3].setBackground(new RoundedRectBox(2130706432, -15577010));
      this.statValueLabels[3].setMargin(5, 0, 0, 0);
      this.statValueLabels[3].setAutoSize();
      this.statValueLabels[3].setHeight(32);
      this.statValueLabels[3].setContent(new BlinkingText(-256));
      this.statRows[3].dispatchEvent(this.statValueLabels[3]);
      // Holds one item; its selected text is written to the chat log when auto-join turns on, and
      // refreshState clears its selection.
      this.autoJoinToggle = new SelectionList((byte)1, Arrangers.ROW);
      this.autoJoinToggle.setWidth(120);
      this.autoJoinToggle.setHeight(32);
      this.autoJoinToggle.setMargin(300, 12, 0, 0);
      this.autoJoinToggle.setListener(this.autoJoinListener);
      statsArea.dispatchEvent(this.autoJoinToggle);
      this.autoJoinToggle.addItem("自动参战", -1).setWidth(120);
      // Disabled by refreshDrumLabels and DrumPacketHandler while drumState reports isVisible.
      this.joinButton = new ButtonView("参战");
      this.joinButton.setPixelSize(80, 60);
      this.joinButton.setMargin(0, 10, 9, 0);
      this.joinButton.setHAlign(HorizontalAlign.Right);
      this.joinButton.setClickListener(this.joinListener);
      statsArea.dispatchEvent(this.joinButton);
   }

   @Override
   public final void onUnregistered() {
      // Sent before the superclass teardown and before any local state is cleared.
      Packet queryPacket = Packet.newOutgoing((short)8317);
      GameEngine.getInstance().getConnection().sendPacket(queryPacket);
      super.onUnregistered();

      for(int i = 0; i < this.levelBarsA.length; ++i) {
         this.levelBarsA[i].refresh();
         this.levelBarsB[i].refresh();
      }

      // Clearing drumState makes the next refreshState request the state again.
      this.drumState = null;
      this.reportList.removeAllChildren();
      this.recentReports.clear();
      this.visibleReports.clear();

      for(int i = 0; i < this.drumSlots.length; ++i) {
         this.drumSlots[i].showMember((ActorData)null);
      }

      // Clears the shared flag set in onRegistered.
      active = false;
      this.levelHeaderA.setBackground((Overlay)null);
      this.levelHeaderB.setBackground((Overlay)null);
      this.drumStatusLabel.setBackground((Overlay)null);
      this.setBackground((Overlay)null);
      // Releases the bitmaps taken in onRegistered for the two side headers, the drum picture, the
      // status label and the screen background.
      BitmapStore.releaseBackground(86);
      BitmapStore.releaseBackground(176);
      BitmapStore.releaseBackground(177);
      BitmapStore.releaseBackground(178);
      BitmapStore.releaseBackground(82);
      // Undoes the two static values assigned in onRegistered.
      AutoBattleScreen.battleMode = 0;
      AutoBattleScreen.currentScreen = null;
      SitDownPanel sitDownPanel = SitDownPanel.INSTANCE;
      // Shows the sit-down panel again and refreshes it and the role state panel, now that this
      // screen has left.
      SitDownPanel.INSTANCE.setVisible(true);
      SitDownPanel.refresh();
      RoleStatePanel.instance.refresh();
   }

   @Override
   public final void onRegistered() {
      // The battle-screen statics are set before the superclass registration runs.
      AutoBattleScreen.battleMode = 1;
      AutoBattleScreen.currentScreen = this;
      super.onRegistered();
      active = true;
      // The five bitmap ids taken here (176, 177, 82, 86, 178) are the same five released in
      // onUnregistered.
      BitmapOverlay headerBgA = new BitmapOverlay(BitmapStore.getBackground(176));
      headerBgA.setTileMode((byte)0);
      this.levelHeaderA.setBackground(headerBgA);
      BitmapOverlay headerBgB = new BitmapOverlay(BitmapStore.getBackground(177));
      headerBgB.setTileMode((byte)0);
      this.levelHeaderB.setBackground(headerBgB);
      this.drumStatusLabel.setBackground(new BitmapOverlay(BitmapStore.getBackground(82)));
      BitmapOverlay screenBg = new BitmapOverlay(BitmapStore.getBackground(86));
      screenBg.setTileMode((byte)0);
      this.setBackground(screenBg);
      this.drumPicture.setBackground(new BitmapOverlay(BitmapStore.getBackground(178)));
   }

   /**
    * Shows the first contribution button only while state 63 is set and the auto-join toggle only
    * while state 62 is set, then clears the toggle's selection. While no drumState has arrived, it
    * sends request packets; the 8306 reply is what DrumPacketHandler decodes into drumState.
    */
   public final void refreshState() {
      if (StateRegistry.instance.getState((short)63)) {
         this.drumButtons[0].setVisible(true);
      } else {
         this.drumButtons[0].setVisible(false);
      }

      if (StateRegistry.instance.getState((short)62)) {
         this.autoJoinToggle.setVisible(true);
      } else {
         this.autoJoinToggle.setVisible(false);
      }

      this.autoJoinToggle.clearSelection();
      if (this.drumState == null) {
         ConnectionHelper.sendWithValue((short)8304, (short)8306);
         Packet queryPacket = Packet.newOutgoing((short)8304);
         GameEngine.getInstance().getConnection().sendPacket(queryPacket);
      }

   }
}
