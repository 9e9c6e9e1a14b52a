/*
 * Builds and drives the escort screen: a singleton full-screen view with a SceneRenderer overlay,
 * a left info column, a top-right button bar and two log lists at the bottom. Registration
 * switches the scene and battle globals and starts a Timer2 whose ticks run SendRequestListener;
 * onUnregistered undoes this and clears the entries. The entries list is shared among
 * EscortPacketHandler, which fills it from server packets, MapTouchListener, which hit-tests it,
 * and advanceEntries, which moves and prunes it. refresh and the three refresh methods below it
 * copy the guard Profile from GuardManager into the labels and choose which row of each info/time
 * pair is visible.
 */
package app.escort;

import app.chatbox.RoleStatePanel;
import app.codec.records.EntryRecord;
import app.codec.records.ShortRecord;
import app.data3.Descriptor;
import app.image.cache.BitmapStore;
import app.item.ItemCode;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.scene.SceneController;
import app.serial.Profile;
import app.ui.draw.BlinkingText;
import app.widget.ButtonView;
import app.widget.CountdownView;
import app.widget.DeferredView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import app.widget.Priority;
import app.widget.ScrollList;
import com.game.app.GameEngine;
import com.game.battle.AutoBattleScreen;
import com.game.battle.SitDownPanel;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import engine.timer.Timer2;
import game.drawable.CachedDrawableView;
import game.session.GameSession;
import game.session.GuardManager;
import java.util.concurrent.CopyOnWriteArrayList;
import ui.layout.Alignment;
import ui.layout.Arrangers;
import ui.widget.Component;

public final class EscortScreen extends DeferredView {

    /**
     * Five cooldown values that the constructor rescales to 600000 through 1800000 (in steps of
     * 300000) divided by the screen width. The initial values are what a width of 800 gives, for
     * example 600000 / 800 = 750.
     */
    static short[] cooldownTimes = new short[]{(short) 750, (short) 1125, (short) 1500, (short) 1875, (short) 2250};
    /**
     * Created when the class initializes, so the constructor runs on first use of EscortScreen and
     * needs GameEngine's screen width to be available at that moment.
     */
    public static EscortScreen instance = new EscortScreen();
    boolean interceptEnabled;
    boolean guardEnabled;
    boolean rescueEnabled;
    /**
     * Whether each info row is swapped for its countdown row; SceneRenderer keeps them in step
     * with the countdowns.
     */
    boolean interceptCollapsed;
    boolean rescueCollapsed;
    boolean guardCollapsed;
    private Timer2 timer;
    /**
     * Set by EscortPacketHandler after the 13314 list arrives and reset in onUnregistered;
     * SendRequestListener sends nothing while it is false.
     */
    boolean dataLoaded;
    /**
     * Guard entries kept in ascending yOffset order by EscortPacketHandler; the copy-on-write list
     * lets for-each loops run while entries are removed.
     */
    CopyOnWriteArrayList<GuardEntry> entries = new CopyOnWriteArrayList<GuardEntry>();
    /**
     * Flipped by ToggleTruckListener, which also swaps the text of hideTruckButton.
     */
    boolean trucksShown = true;
    long[] lastTimes = new long[5];
    /**
     * Each listener holds this screen. packetListener takes opcodes 13314, 13316 and 13318,
     * refreshListener takes item codes 4096 and 4097, timerListener takes the Timer2 ticks, and
     * touchListener takes pointer input.
     */
    private PacketListener refreshListener = new RefreshListener2(this);
    private PacketListener timerListener = new SendRequestListener(this);
    private PacketListener packetListener = new EscortPacketHandler(this);
    private PacketListener touchListener = new MapTouchListener(this);
    /**
     * The gold and silver balances, rewritten by refresh and by RefreshListener2 when the matching
     * item code arrives.
     */
    BlinkingText goldLabel;
    BlinkingText silverLabel;
    ItemContainer interceptInfoPanel;
    private BlinkingText interceptCountLabel;
    ItemContainer interceptTimePanel;
    CountdownView interceptCountdown;
    private ButtonView interceptButton;
    ItemContainer guardInfoPanel;
    private BlinkingText guardCountLabel;
    ItemContainer guardTimePanel;
    CountdownView guardCountdown;
    private ButtonView guardButton;
    ItemContainer rescueInfoPanel;
    private BlinkingText rescueCountLabel;
    ItemContainer rescueTimePanel;
    CountdownView rescueCountdown;
    private ButtonView speedUpButton;
    private Component statusBar;
    private ButtonView closeButton;
    private ButtonView guardTeamButton;
    ButtonView hideTruckButton;
    /**
     * Each log keeps at most two lines: showMessage and the 13316 handler remove the oldest line
     * before adding a new one.
     */
    ScrollList interceptLog;
    private ScrollList escortLog;

    private EscortScreen() {
        short screenWidth = GameEngine.getInstance().getScreenWidth();
        // Integer division by the width: a width of 1024 gives 585, 878, 1171, 1464 and 1757. A
        // width of 54 or less pushes the last quotient past the short range, and the cast wraps
        // it.
        cooldownTimes[0] = (short) (600000 / screenWidth);
        cooldownTimes[1] = (short) (900000 / screenWidth);
        cooldownTimes[2] = (short) (1200000 / screenWidth);
        cooldownTimes[3] = (short) (1500000 / screenWidth);
        cooldownTimes[4] = (short) (1800000 / screenWidth);
        setLayer(Priority.mid);
        requestShow();
        setArranger(Alignment.alignChild);
        // the road fills the screen
        fillParent();
        setOverlay(new SceneRenderer(this, (byte) 0));
        // Pointer input anywhere on the screen goes to MapTouchListener, which opens BountyPanel
        // for a tapped entry.
        setTouchListener(this.touchListener);
        // The left column is 30 percent wide and 160 tall. From top to bottom it stacks the
        // balance row, the three info/time pairs, the guard button and the speed-up button.
        ItemContainer infoPanel = new ItemContainer();
        infoPanel.setWidthPercent(30);
        infoPanel.setHeight(160);
        infoPanel.setPadding(3, 3, 0, 0);
        infoPanel.setSpacing(4);
        infoPanel.setArrangement(Arrangers.COLUMN);
        addChild(infoPanel);
        // Balance row: background 179 beside goldLabel, then background 180 beside silverLabel.
        ItemContainer balanceRow = new ItemContainer();
        balanceRow.setFillWidth();
        balanceRow.setHeight(30);
        balanceRow.setArrangement(Arrangers.ROW);
        infoPanel.dispatchEvent(balanceRow);
        Component component = new Component();
        component.setSize(20, 17);
        component.setVerticalAlign(VerticalAlign.Center);
        component.setOverlay(new BitmapOverlay(BitmapStore.getBackground(179)));
        balanceRow.dispatchEvent(component);
        component = new Component();
        component.setSize(80, 25);
        component.setVerticalAlign(VerticalAlign.Center);
        this.goldLabel = new BlinkingText(-256);
        component.setContent(this.goldLabel);
        balanceRow.dispatchEvent(component);
        component = new Component();
        component.setSize(20, 17);
        component.setVerticalAlign(VerticalAlign.Center);
        component.setOverlay(new BitmapOverlay(BitmapStore.getBackground(180)));
        balanceRow.dispatchEvent(component);
        component = new Component();
        component.setSize(80, 25);
        component.setVerticalAlign(VerticalAlign.Center);
        this.silverLabel = new BlinkingText(-256);
        component.setContent(this.silverLabel);
        balanceRow.dispatchEvent(component);
        // Each info row holds a label and a count. Its paired time row holds a label and a
        // CountdownView, and refresh shows exactly one row of each pair.
        this.interceptInfoPanel = new ItemContainer();
        this.interceptInfoPanel.setFillWidth();
        this.interceptInfoPanel.setArrangement(Arrangers.ROW);
        infoPanel.dispatchEvent(this.interceptInfoPanel);
        Label label = new Label("今日还可拦截", -1, 18);
        label.setBold();
        label.setCentered();
        label.setColor(-16777216);
        this.interceptInfoPanel.dispatchEvent(label);
        this.interceptInfoPanel.setHeight(label.getTextHeight());
        component = new Component();
        component.setSize(60, label.getTextHeight());
        component.setPadding(10, 0, 0, 0);
        this.interceptCountLabel = new BlinkingText(-13172992);
        // Placeholder text until refresh or setInterceptCount writes the profile value.
        this.interceptCountLabel.setText("4次");
        component.setContent(this.interceptCountLabel);
        this.interceptInfoPanel.dispatchEvent(component);
        this.interceptTimePanel = new ItemContainer();
        this.interceptTimePanel.setFillWidth();
        this.interceptTimePanel.setArrangement(Arrangers.ROW);
        infoPanel.dispatchEvent(this.interceptTimePanel);
        label = new Label("拦截等待时间", -1, 18);
        label.setBold();
        label.setCentered();
        label.setColor(-16777216);
        this.interceptTimePanel.dispatchEvent(label);
        this.interceptTimePanel.setHeight(label.getTextHeight());
        // refreshInterceptButtons sets its remaining time from Profile.getSize().
        this.interceptCountdown = new CountdownView((byte) 0);
        this.interceptCountdown.setSize(80, label.getTextHeight());
        this.interceptCountdown.setPadding(10, 0, 0, 0);
        this.interceptTimePanel.dispatchEvent(this.interceptCountdown);
        this.interceptButton = new ButtonView("冷却");
        this.interceptButton.setSize(80, 36);
        this.interceptButton.setPadding(10, 0, 0, 0);
        this.interceptButton.setVerticalAlign(VerticalAlign.Center);
        this.interceptTimePanel.dispatchEvent(this.interceptButton);
        // A click sends opcode 13322 through HelpRescueListener. The button is hidden while the
        // intercept count is zero.
        this.interceptButton.setClickListener(new HelpRescueListener(this));
        this.guardInfoPanel = new ItemContainer();
        this.guardInfoPanel.setFillWidth();
        this.guardInfoPanel.setArrangement(Arrangers.ROW);
        infoPanel.dispatchEvent(this.guardInfoPanel);
        label = new Label("今日还可护镖", -1, 18);
        label.setBold();
        label.setCentered();
        label.setColor(-16777216);
        this.guardInfoPanel.dispatchEvent(label);
        this.guardInfoPanel.setHeight(label.getTextHeight());
        component = new Component();
        component.setSize(60, label.getTextHeight());
        component.setPadding(10, 0, 0, 0);
        this.guardCountLabel = new BlinkingText(-13172992);
        this.guardCountLabel.setText("3次");
        component.setContent(this.guardCountLabel);
        this.guardInfoPanel.dispatchEvent(component);
        this.guardTimePanel = new ItemContainer();
        this.guardTimePanel.setFillWidth();
        this.guardTimePanel.setArrangement(Arrangers.ROW);
        infoPanel.dispatchEvent(this.guardTimePanel);
        label = new Label("护镖剩余时间", -1, 18);
        label.setBold();
        label.setCentered();
        label.setColor(-16777216);
        this.guardTimePanel.dispatchEvent(label);
        this.guardTimePanel.setHeight(label.getTextHeight());
        // refreshTargets sets its remaining time from Profile.getWidth().
        this.guardCountdown = new CountdownView((byte) 0);
        this.guardCountdown.setSize(150, label.getTextHeight());
        this.guardCountdown.setPadding(10, 0, 0, 0);
        this.guardTimePanel.dispatchEvent(this.guardCountdown);
        this.rescueInfoPanel = new ItemContainer();
        this.rescueInfoPanel.setFillWidth();
        this.rescueInfoPanel.setArrangement(Arrangers.ROW);
        infoPanel.dispatchEvent(this.rescueInfoPanel);
        label = new Label("帮助好友护送", -1, 18);
        label.setBold();
        label.setCentered();
        label.setColor(-16777216);
        this.rescueInfoPanel.dispatchEvent(label);
        this.rescueInfoPanel.setHeight(label.getTextHeight());
        component = new Component();
        component.setSize(60, label.getTextHeight());
        component.setPadding(10, 0, 0, 0);
        this.rescueCountLabel = new BlinkingText(-13172992);
        this.rescueCountLabel.setText("3次");
        component.setContent(this.rescueCountLabel);
        this.rescueInfoPanel.dispatchEvent(component);
        this.rescueTimePanel = new ItemContainer();
        this.rescueTimePanel.setFillWidth();
        this.rescueTimePanel.setArrangement(Arrangers.ROW);
        infoPanel.dispatchEvent(this.rescueTimePanel);
        label = new Label("护送完成时间", -1, 18);
        label.setBold();
        label.setCentered();
        label.setColor(-16777216);
        this.rescueTimePanel.dispatchEvent(label);
        this.rescueTimePanel.setHeight(label.getTextHeight());
        // refreshRescueButtons sets its remaining time from Profile.getHeight().
        this.rescueCountdown = new CountdownView((byte) 0);
        this.rescueCountdown.setSize(150, label.getTextHeight());
        this.rescueCountdown.setPadding(10, 0, 0, 0);
        this.rescueTimePanel.dispatchEvent(this.rescueCountdown);
        this.guardButton = new ButtonView("护镖");
        this.guardButton.setSize(80, 36);
        this.guardButton.setPadding(0, 10, 5, 0);
        this.guardButton.setHorizontalAlign(HorizontalAlign.Right);
        // Opens EscortPanel. The button is shown only while no guard is running and the guard
        // count is above zero.
        this.guardButton.setClickListener(new GuardButtonListener(this));
        infoPanel.dispatchEvent(this.guardButton);
        this.speedUpButton = new ButtonView("快马加鞭");
        this.speedUpButton.setSize(100, 36);
        this.speedUpButton.setHorizontalAlign(HorizontalAlign.Right);
        this.speedUpButton.setPadding(0, 10, 5, 0);
        // The click goes to SendPacketListener. The button is shown only while a guard is running,
        // that is, while Profile.getWidth() is above zero.
        this.speedUpButton.setClickListener(new SendPacketListener(this));
        infoPanel.dispatchEvent(this.speedUpButton);
        this.statusBar = new Component();
        this.statusBar.setSize(130, 56);
        this.statusBar.setHorizontalAlign(HorizontalAlign.Center);
        this.statusBar.setPadding(0, 7, 0, 0);
        addChild(this.statusBar);
        // Top-right bar, half the screen width and 48 tall, holding the close, guard-team and
        // hide-truck buttons.
        ItemContainer buttonBar = new ItemContainer();
        buttonBar.setWidthPercent(50);
        buttonBar.setHeight(48);
        buttonBar.setAlign(HorizontalAlign.Right, VerticalAlign.Top);
        buttonBar.setPadding(0, 5, 5, 0);
        buttonBar.setArrangement(Arrangers.FLOW_END);
        addChild(buttonBar);
        this.closeButton = new ButtonView();
        this.closeButton.setSize(48, 48);
        this.closeButton.setAlign(HorizontalAlign.Right, VerticalAlign.Top);
        this.closeButton.setStateDecorations(CachedDrawableView.obtain("btn_close_normal"), CachedDrawableView.obtain("btn_close_select"), null);
        this.closeButton.setClickListener(new FriendPanelRefreshListener(this));
        buttonBar.dispatchEvent(this.closeButton);
        this.guardTeamButton = new ButtonView("护镖队伍");
        this.guardTeamButton.setSize(100, 36);
        this.guardTeamButton.setPadding(0, 0, 20, 0);
        this.guardTeamButton.setVerticalAlign(VerticalAlign.Center);
        this.guardTeamButton.setClickListener(new GuardPanelRefreshListener(this));
        buttonBar.dispatchEvent(this.guardTeamButton);
        this.hideTruckButton = new ButtonView("隐藏镖车");
        this.hideTruckButton.setSize(100, 36);
        this.hideTruckButton.setVerticalAlign(VerticalAlign.Center);
        this.hideTruckButton.setPadding(0, 0, 20, 0);
        this.hideTruckButton.setClickListener(new ToggleTruckListener(this));
        buttonBar.dispatchEvent(this.hideTruckButton);
        // The bottom-left intercept log is filled by EscortPacketHandler; the bottom-right escort
        // log is filled by showMessage.
        this.interceptLog = new ScrollList();
        this.interceptLog.setAlign(HorizontalAlign.Left, VerticalAlign.Bottom);
        this.interceptLog.setSize(386, 70);
        this.interceptLog.setPadding(2);
        this.interceptLog.setSpacing(2);
        this.interceptLog.setScrollBarVisible(false);
        this.interceptLog.setBackground(CachedDrawableView.obtain("simple_border"));
        addChild(this.interceptLog);
        this.escortLog = new ScrollList();
        this.escortLog.setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
        this.escortLog.setSize(386, 70);
        this.escortLog.setPadding(0, 0, 5, 5);
        this.escortLog.setSpacing(2);
        this.escortLog.setScrollBarVisible(false);
        addChild(this.escortLog);
        // The time rows and the speed-up button start hidden until refresh or a refresh method
        // decides from the profile.
        this.interceptTimePanel.setShown(false);
        this.guardTimePanel.setShown(false);
        this.rescueTimePanel.setShown(false);
        this.speedUpButton.setShown(false);
        for (int i = 0; i < this.lastTimes.length; i++) {
            this.lastTimes[i] = System.currentTimeMillis();
        }
        // One handler takes all three opcodes and switches on the opcode itself.
        registerListener(PacketMessage.encodeOpcode((short) 13314), this.packetListener);
        registerListener(PacketMessage.encodeOpcode((short) 13316), this.packetListener);
        registerListener(PacketMessage.encodeOpcode((short) 13318), this.packetListener);
        // Item codes 4096 and 4097 refresh the silver and gold labels.
        registerListener(ItemCode.encode((short) 4096), this.refreshListener);
        registerListener(ItemCode.encode((short) 4097), this.refreshListener);
    }

    // Drops entries that moved past the panel edge and advances the ones on the given lane.
    void advanceEntries(int lane) {
        // The lock only excludes code that synchronizes on this same list. EscortPacketHandler
        // adds without it, and CopyOnWriteArrayList makes each single add or remove atomic.
        synchronized (this.entries) {
            for (GuardEntry guardEntry : this.entries) {
                // Example: with a panel width of 800, an entry is removed once remaining exceeds
                // 820. Iteration runs over a snapshot, so removing inside the loop does not
                // disturb it.
                if (guardEntry.remaining > SitDownPanel.INSTANCE.getWidth() + 20) {
                    this.entries.remove(guardEntry);
                }
            }
            for (GuardEntry guardEntry : this.entries) {
                // Only entries whose info priority equals lane move, by one step per call.
                if (guardEntry.info.getPriority() == lane) {
                    guardEntry.remaining++;
                }
            }
        }
    }

    public final void setInterceptCount(int count) {
        this.interceptCountLabel.setText(count + "次");
        // Any nonzero count, including a negative one, shows the button.
        if (count == 0) {
            this.interceptButton.setShown(false);
        } else {
            this.interceptButton.setShown(true);
        }
    }

    public final void setRescueInfo(String text) {
        this.rescueCountLabel.setText(text);
    }

    public final void showMessage(String text) {
        LabelView v = new LabelView(text, -1, 18);
        v.setFillWidth();
        v.setWrap();
        // At two lines the oldest is removed first, so the log holds the two newest messages.
        if (this.escortLog.getChildren().size() == 2) {
            this.escortLog.removeItemAt(0);
        }
        this.escortLog.onPacket(v);
        this.escortLog.scrollToBottom();
    }

    @Override
    public final void onRegistered() {
        // A scene descriptor of kind 1 and height 4000 stays installed while the screen is
        // registered; onUnregistered calls revertScene.
        Descriptor snapshot = new Descriptor();
        snapshot.setKind((byte) 1);
        snapshot.setHeight((short) 4000);
        SceneController.mode = 2;
        SceneController.instance.setScene(snapshot);
        super.onRegistered();
        // The battle globals point at this screen while it is registered and are reset in
        // onUnregistered.
        AutoBattleScreen.battleMode = 1;
        AutoBattleScreen.stageIndex = 2;
        AutoBattleScreen.currentScreen = this;
        // SitDownPanel is activated but hidden; onUnregistered shows and refreshes it again.
        SitDownPanel.activate();
        SitDownPanel.INSTANCE.setShown(false);
        // Background 175 is loaded here and released in onUnregistered.
        this.statusBar.setOverlay(new BitmapOverlay(BitmapStore.getBackground(175)));
        // A timer is created only when none exists, so registering twice does not schedule a
        // second one. Each tick, with period 15000, runs SendRequestListener.
        if (this.timer == null) {
            this.timer = new Timer2(15000, this.timerListener);
            this.timer.schedule();
        }
    }

    @Override
    public final void onUnregistered() {
        SceneController.mode = 0;
        SceneController.instance.revertScene(true);
        // Clearing entries and dataLoaded stops SendRequestListener's requests, and the next
        // refresh finds no entries and sends its request again.
        this.entries.clear();
        this.dataLoaded = false;
        AutoBattleScreen.battleMode = 0;
        AutoBattleScreen.stageIndex = 0;
        AutoBattleScreen.currentScreen = null;
        this.statusBar.setOverlay((Overlay) null);
        BitmapStore.releaseBackground(175);
        // Requires onRegistered to have run first, because timer is null otherwise.
        this.timer.cancel();
        this.timer = null;
        super.onUnregistered();
        SitDownPanel.INSTANCE.setShown(true);
        SitDownPanel.refresh();
        // The HUD, hidden with the panel, missed the balance changes of the escort.
        RoleStatePanel.instance.refresh();
    }

    public final void setGuardInfo(String text) {
        this.guardCountLabel.setText(text);
    }

    /**
     * Copies the guard profile and the session's 元宝 and silver into every label and picks which
     * row of each info/time pair is visible.
     */
    public final void refresh() {
        // With no entries loaded, sends opcode 8230 carrying the short value 14.
        if (this.entries.size() == 0) {
            Packet packet = Packet.newOutgoing((short) 8230);
            ShortRecord shortRecord = new ShortRecord();
            shortRecord.setValue((short) 14);
            shortRecord.enableValue();
            packet.writeBody(shortRecord);
            GameEngine.getInstance().getConnection().send(packet);
        }
        Profile profile = GuardManager.instance.getGuard();
        EntryRecord sessionProfile = GameSession.INSTANCE.getProfile();
        this.goldLabel.setText(RoleStatePanel.toText(sessionProfile.getGold()));
        this.silverLabel.setText(RoleStatePanel.toText(sessionProfile.getSilver()));
        // Depth, phase and rate are the intercept, guard and rescue counts, each shown with the 次
        // suffix.
        this.interceptCountLabel.setText(profile.getDepth() + "次");
        this.guardCountLabel.setText(profile.getPhase() + "次");
        this.rescueCountLabel.setText(profile.getRate() + "次");
        if (profile.getDepth() == 0) {
            this.interceptButton.setShown(false);
        } else {
            this.interceptButton.setShown(true);
        }
        // A width above zero means a guard is running: the time row and speed-up button replace
        // the info row and guard button. Example: width 0 with phase 2 shows the info row and
        // guard button; width 0 with phase 0 shows the info row with no button.
        if (profile.getWidth() > 0) {
            this.guardInfoPanel.setShown(false);
            this.guardTimePanel.setShown(true);
            this.guardButton.setShown(false);
            this.speedUpButton.setShown(true);
        } else {
            this.speedUpButton.setShown(false);
            this.guardInfoPanel.setShown(true);
            this.guardTimePanel.setShown(false);
            if (profile.getPhase() > 0) {
                this.guardButton.setShown(true);
            } else {
                this.guardButton.setShown(false);
            }
        }
        // Height drives the rescue pair and size drives the intercept pair in the same way. Unlike
        // the refresh methods below, this method sets no countdown value.
        if (profile.getHeight() > 0) {
            this.rescueInfoPanel.setShown(false);
            this.rescueTimePanel.setShown(true);
        } else {
            this.rescueInfoPanel.setShown(true);
            this.rescueTimePanel.setShown(false);
        }
        if (profile.getSize() > 0) {
            this.interceptInfoPanel.setShown(false);
            this.interceptTimePanel.setShown(true);
        } else {
            this.interceptInfoPanel.setShown(true);
            this.interceptTimePanel.setShown(false);
        }
        // The escort log is rebuilt from scratch and holds only the profile's owner text when
        // there is one.
        this.escortLog.clearItems();
        if (profile.getOwner() != null) {
            showMessage(profile.getOwner());
        }
    }

    public final void refreshRescueButtons() {
        Profile profile = GuardManager.instance.getGuard();
        // The countdown is set even when height is zero or less, before the rows are switched.
        this.rescueCountdown.setRemainingMillis((long) profile.getHeight());
        if (profile.getHeight() > 0) {
            this.rescueInfoPanel.setShown(false);
            this.rescueTimePanel.setShown(true);
            return;
        }
        this.rescueInfoPanel.setShown(true);
        this.rescueTimePanel.setShown(false);
    }

    public final void refreshInterceptButtons() {
        Profile profile = GuardManager.instance.getGuard();
        this.interceptCountdown.setRemainingMillis((long) profile.getSize());
        if (profile.getSize() > 0) {
            this.interceptInfoPanel.setShown(false);
            this.interceptTimePanel.setShown(true);
            return;
        }
        this.interceptInfoPanel.setShown(true);
        this.interceptTimePanel.setShown(false);
    }

    public final void refreshTargets() {
        Profile profile = GuardManager.instance.getGuard();
        this.guardCountdown.setRemainingMillis((long) profile.getWidth());
        if (profile.getWidth() > 0) {
            this.guardInfoPanel.setShown(false);
            this.guardTimePanel.setShown(true);
            this.guardButton.setShown(false);
            this.speedUpButton.setShown(true);
            return;
        }
        this.speedUpButton.setShown(false);
        this.guardInfoPanel.setShown(true);
        this.guardTimePanel.setShown(false);
        if (profile.getPhase() > 0) {
            this.guardButton.setShown(true);
        } else {
            this.guardButton.setShown(false);
        }
        // Runs only when no guard is running. The first entry whose info count equals the session
        // profile id is marked charged, and the method returns there.
        for (int i = 0; i < this.entries.size(); i++) {
            if (this.entries.get(i).info.getCount() == GameSession.INSTANCE.getProfile().getId()) {
                this.entries.get(i).charged = true;
                return;
            }
        }
    }
}
