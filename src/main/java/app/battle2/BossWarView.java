/*
 * Builds and drives the boss war screen. A single lazily created view lays out the boss hp bar,
 * countdowns, two request buttons, auto battle controls, chat and a close button, plus an
 * EntityLayer where the boss, the player's actor and other participants are drawn. onRegistered
 * loads the view's drawables and hides the sit-down panel; onUnregistered detaches and recycles
 * them, sends subcode 1 and restores that panel. refreshBossState must run first with the current
 * war data, because it creates the actors that updateBossInfo, onTap and autoAttackIfReady use;
 * updateBossInfo then mirrors each war data refresh into labels, bars and actor status, while
 * onUpdate watches for the end of the activity.
 */
package app.battle2;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.game.app.GameEngine;
import com.game.battle.AutoBattleScreen;
import com.game.battle.MessageBox;
import com.game.battle.SitDownPanel;
import com.bridatro.logging.Logger;
import app.codec.records.ActorData;
import data.item.EntryRecord;
import engine.core.action.Action;
import engine.core.action.input.PointerEvent;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.overlay.shape.FillOverlay;
import app.overlay.text.TextOverlay;
import app.widget.ButtonView;
import app.widget.CheckBox;
import app.widget.CountdownView;
import app.widget.DeferredView;
import app.widget.ItemContainer;
import app.widget.Label;
import ui.widget.Component;
import ui.layout.Arrangers;
import game.session.GameSession;
import app.image.cache.BitmapStore;
import app.chat.ui.ChatToolbar;
import game.drawable.CachedDrawableView;
import game.drawable.DrawableLoader;
import game.drawable.ProgressBarView;
import app.chatbox.BarrageOverlay;
import app.chatbox.RoleStatePanel;

import java.util.Random;

/**
 * getInstance creates the one instance, and the private constructor builds every child view once,
 * so later openings reuse the same widgets, actors and checkbox state.
 */
public final class BossWarView extends DeferredView {
    private static BossWarView instance = null;

    /**
     * These values are compared with the war data's getMode(). updateBossInfo picks the status
     * text and actor handling from them; taps move the actor only in WAITING or FIGHTING, and auto
     * battle acts only in FIGHTING.
     */
    public static byte STATE_ENDED = 0;
    public static byte STATE_WAITING = 1;
    public static byte STATE_FIGHTING = 2;
    public static byte STATE_KILLED = 3;
    public Random random = new Random();
    /**
     * Built from the profile's first actor in refreshBossState. Status 0 lets it move, 1 is set
     * while a revive countdown runs, and 3 is set once the war has ended or the boss is dead.
     */
    private Monster selfActor;
    private Monster bossActor;
    private Component bossAvatar = null;
    private Label bossNameLabel = null;
    private Label levelLabel = null;
    /**
     * mpBar has the same size and margins as hpBarFrame, so the two occupy one spot in topPanel;
     * updateBossInfo shows mpBar only while the boss has more than half its hp.
     */
    private Component hpBarFrame = null;
    private Component mpBar = null;
    private ItemContainer buttonPanel = null;
    private Component leftButton = null;
    private Component rightButton = null;
    private Label joinCountLabel = null;
    private WorldBossDamagePanel infoPanel = null;
    private EntityLayer bossWorld = null;
    private PacketListener closeListener = new CloseListener(this);
    /**
     * Created on the first update that sees the war ended, then kept and re-shown on later
     * updates.
     */
    private MessageBox activityDialog;
    private ItemContainer countdownPanel;
    private Label reviveCountLabel;
    private CountdownView countdownTimer;
    private ItemContainer topPanel;
    private ProgressBarView hpBar;

    private TextOverlay hpText;
    private ItemContainer bottomPanel;
    private CountdownView timeLabel;
    private Label statusLabel;
    private Label powerLabel;
    private ItemContainer autoPanel;
    CheckBox autoCheckbox;
    private Label autoFightingLabel;
    /**
     * Set in the constructor: on a 1280x720 screen it spans left 20, top 250, right 440, bottom
     * 700. Its centre is where the player's actor starts and is parked, and placeRandomly scatters
     * participants inside it.
     */
    private Rect bounds;
    private BarrageOverlay messageBox;
    private ChatToolbar chatToolbar;

    private BossWarView() {
        super();
        requestShow();
        // The view takes the size of the sit-down panel, which onRegistered hides while this view
        // is up.
        setSize(SitDownPanel.INSTANCE
                .getWidth(), SitDownPanel.INSTANCE
                .getHeight());
        // This translucent layer covers the whole view and is shown only while a revive countdown
        // runs; updateBossInfo toggles it.
        countdownPanel = new ItemContainer();
        countdownPanel.fillParent();
        countdownPanel.setBackground(new FillOverlay(0x67000000, 0x67000000));
        ItemContainer revivePanel = new ItemContainer();
        revivePanel.setLayout(Arrangers.COLUMN);
        revivePanel.setSize(150, 120);
        revivePanel.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        revivePanel.setPadding(0, 0, 0, 80);
        // Placeholder text; updateBossInfo rewrites it with the revive counts from the war data.
        reviveCountLabel = new Label("复活次数:0/5", -1, 18);
        reviveCountLabel.setHorizontalAlign(HorizontalAlign.Center);
        reviveCountLabel.fillWidth();
        reviveCountLabel.enableStroke();
        reviveCountLabel.setStrokeColor(0xff001a4a);
        revivePanel.addChild(reviveCountLabel);
        countdownTimer = new CountdownView((byte) 0);
        countdownTimer.setHeight(28);
        countdownTimer.setTextSize(24);
        countdownTimer.wrapContent();
        // A 10 s starting value; updateBossInfo sets the real revive time in the same step that
        // shows the panel.
        countdownTimer.setRemainingMillis(10000L);
        countdownTimer.setTextColor(0xff36ff00);
        countdownTimer.setTextHorizontalAlign(HorizontalAlign.Center);
        revivePanel.addChild(countdownTimer);
        Component reviveButton = new Component();
        reviveButton.setSize(72, 72);
        reviveButton.setBackground(CachedDrawableView.obtain("but_relife"));
        reviveButton.setHorizontalAlign(HorizontalAlign.Center);
        reviveButton.setMargins(0, 5, 0, 0);
        // The revive button sends the subcode 7 request through ReviveListener.
        reviveButton.setOnClickListener(new ReviveListener(this));
        revivePanel.addChild(reviveButton);
        countdownPanel.addChild(revivePanel);
        addView(countdownPanel);
        countdownPanel.setVisible(false);
        // The shared side role panel is shown by onRegistered and hidden again by onUnregistered.
        addView(RoleStatePanel.sideInstance);

        topPanel = new ItemContainer();
        topPanel.setSize(277, 77);
        topPanel.setHorizontalAlign(HorizontalAlign.Right);
        topPanel.setMargins(0, 18, 60, 0);
        addView(topPanel);
        bossAvatar = new Component();
        bossAvatar.setSize(65, 65);
        bossAvatar.setMargins(0, 5, 5, 0);
        bossAvatar.setAlign(HorizontalAlign.Right, VerticalAlign.Top);
        topPanel.addChild(bossAvatar);
        bossNameLabel = new Label();
        bossNameLabel.wrapContent();
        bossNameLabel.setMargins(10, 8, 0, 0);
        bossNameLabel.setTextColor(-1);
        bossNameLabel.enableStroke();
        bossNameLabel.setStrokeColor(0xff073231);
        bossNameLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Top);
        bossNameLabel.setTextSize(18);
        bossNameLabel.setText("BOSS");
        topPanel.addChild(bossNameLabel);
        levelLabel = new Label();
        levelLabel.setTextColor(-256);
        levelLabel.enableStroke();
        levelLabel.setStrokeColor(0xff073231);
        levelLabel.setTextSize(18);
        levelLabel.setAlign(HorizontalAlign.Right, VerticalAlign.Top);
        levelLabel.setMargins(0, 8, 80, 0);
        topPanel.addChild(levelLabel);
        // Left without a background here; onRegistered gives it the first bar image and
        // onUnregistered removes it.
        mpBar = new Component();
        mpBar.setSize(192, 12);
        mpBar.setMargins(8, 40, 0, 0);

        topPanel.addChild(mpBar);

        hpBarFrame = new Component();
        hpBarFrame.setSize(192, 12);
        hpBarFrame.setMargins(8, 40, 0, 0);
        // The progress bar is drawn as hpBarFrame's background with hpText on top. The 100/100
        // values and the text are placeholders until updateBossInfo switches to the half-hp scale.
        hpBar = new ProgressBarView();
        hpBar.reset();
        hpBar.setTotal(100);
        hpBarFrame.setBackground(hpBar);
        hpBar.setProgress(100);
        hpText = new TextOverlay();
        hpText.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        hpText.setTextSize(12);
        hpText.setColor(-1);
        hpText.setText("10000/10000");
        hpBarFrame.setForeground(hpText);

        topPanel.addChild(hpBarFrame);

        bottomPanel = new ItemContainer();
        bottomPanel.setSize(200, 50);
        bottomPanel.setLayout(Arrangers.COLUMN);
        bottomPanel.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
        bottomPanel.setMargins(0, 10, 0, 0);
        bottomPanel.setBackground(new BitmapOverlay(BitmapStore.getBackground(158)));
        // The war countdown is restarted from war data seconds by applyWarData and updateBossInfo,
        // and set to zero when the war ends.
        timeLabel = new CountdownView();
        timeLabel.setTextHorizontalAlign(HorizontalAlign.Center);
        timeLabel.setTextColor(0xff00ff00);
        timeLabel.wrapContent();
        timeLabel.setHeight(25);
        bottomPanel.addChild(timeLabel);
        // Placeholder; updateBossInfo replaces it with the text for the current mode.
        statusLabel = new Label("即将开始", 0xff00ff00, 18);
        statusLabel.enableStroke();
        statusLabel.setStrokeColor(0xff260939);
        statusLabel.setHorizontalAlign(HorizontalAlign.Center);
        bottomPanel.addChild(statusLabel);
        addView(bottomPanel);

        buttonPanel = new ItemContainer();
        buttonPanel.setSize(180, 72);
        buttonPanel.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
        buttonPanel.setMargins(0, 75, 0, 0);
        addView(buttonPanel);

        leftButton = new Component();
        leftButton.setSize(72, 72);
        leftButton.setAlign(HorizontalAlign.Left, VerticalAlign.Top);
        leftButton.setMargins(3, 0, 0, 0);
        // The left and right buttons get their icons in onRegistered. showInspireResult and
        // showSecondInspireResult place their floating results over these two buttons.
        leftButton.setOnClickListener(new AttackListener(this));
        buttonPanel.addChild(leftButton);

        rightButton = new Component();
        rightButton.setSize(72, 72);
        rightButton.setAlign(HorizontalAlign.Right, VerticalAlign.Top);
        rightButton.setMargins(0, 0, 3, 0);
        rightButton.setOnClickListener(new ShopListener(this));
        buttonPanel.addChild(rightButton);

        infoPanel = new WorldBossDamagePanel();
        infoPanel.setMargins(0, 95, 5, 60);

        addView(infoPanel);
        powerLabel = new Label("鼓舞  战斗力  +0%", 0xffe431ff, 18);
        powerLabel.enableStroke();
        powerLabel.setStrokeColor(0xff260939);
        powerLabel.setHorizontalAlign(HorizontalAlign.Center);
        powerLabel.setPadding(0, 150, 0, 0);
        addView(powerLabel);

        joinCountLabel = new Label("参战人数: ", 0xff00fff0, 18);
        joinCountLabel.setSize(250, 25);
        joinCountLabel.setHorizontalAlign(HorizontalAlign.Center);
        joinCountLabel.setPadding(0, 175, 0, 0);
        joinCountLabel.setTextAlign(HorizontalAlign.Center);
        joinCountLabel.setTextVerticalAlign(VerticalAlign.Center);
        joinCountLabel.enableStroke();
        joinCountLabel.setStrokeColor(0xff001a4a);

        addView(joinCountLabel);

        // Hidden until refreshBossState has created the actors, and hidden again when the war ends
        // or the boss is killed.
        autoPanel = new ItemContainer();
        autoPanel.setSize(155, 36);
        autoPanel.setPadding(0, 205, 0, 0);
        autoPanel.setHorizontalAlign(HorizontalAlign.Center);
        autoPanel.setVisible(false);
        ButtonView autoButton = new ButtonView("自动参战");
        autoButton.setSize(120, 36);
        autoButton.setAlign(HorizontalAlign.Right, VerticalAlign.Center);

        // Checked-state changes go through AutoFightOnListener, which can undo them by unchecking
        // the box.
        autoCheckbox = new CheckBox("", 20, BitmapStore.getBackground(1025), BitmapStore.getBackground(1024));
        autoCheckbox.setSize(32, 32);
        autoCheckbox.setVerticalAlign(VerticalAlign.Center);
        autoCheckbox.setCheckedListener(new AutoFightOnListener(this));

        autoPanel.addChild(autoCheckbox);
        autoPanel.addChild(autoButton);
        // The button beside the box flips it through AutoFightToggleListener, so both controls
        // apply the same registry check.
        autoButton.setOnClickListener(new AutoFightToggleListener(this));

        addView(autoPanel);

        // onUpdate shows this label whenever auto battle is active.
        autoFightingLabel = new Label("自动参战中...", 0xffffdd00, 20);
        autoFightingLabel.setStrokeColor(0xffff6600);
        autoFightingLabel.enableStroke();
        autoFightingLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        autoFightingLabel.setHeight(70);
        autoFightingLabel.setTextVerticalAlign(VerticalAlign.Bottom);
        autoFightingLabel.setVisible(false);
        addView(autoFightingLabel);

        // Area of the field in which the player's actor may walk
        bounds = new Rect(20, 250, (GameEngine
                .getInstance().getScreenWidth() >> 1)
                - 200, GameEngine
                .getInstance().getScreenHeight() - 20);
        // Holds the drawn actors; refreshBossState and refreshActors clear and refill it.
        bossWorld = new EntityLayer();
        setOverlay(bossWorld);

        // Taps anywhere on this view arrive in onTap below.
        setTouchListener(this::onTap);
        // Floating text for the two result messages; each show method first moves it over the
        // matching button.
        messageBox = BarrageOverlay
                .create();
        addView(messageBox);

        chatToolbar = new ChatToolbar();
        chatToolbar.initialize();

        addView(chatToolbar);

        ButtonView closeButton = new ButtonView("");
        closeButton.setImages(
                CachedDrawableView.obtain("btn_close_normal"),
                CachedDrawableView.obtain("btn_close_select"),
                CachedDrawableView.obtain("btn_close_normal"));
        closeButton.setSize(48, 48);
        closeButton
                .setAlign(HorizontalAlign.Right, VerticalAlign.Top);
        closeButton.setMargins(0, 5, 5, 0);
        closeButton.setOnClickListener(closeListener);

        addView(closeButton);
    }

    /**
     * Returns a value from min up to max - 1: the absolute random value modulo the span, shifted
     * by min. With min 20 and max 440 the result lies between 20 and 439. max must be greater than
     * min.
     */
    private int randomInRange(int min, int max) {
        return Math.abs(this.random.nextInt()) % (max - min) + min;
    }

    /**
     * Creates the view on the first call; every later call returns that same object.
     */
    public static BossWarView getInstance() {
        if (instance == null)
            instance = new BossWarView();
        return instance;
    }

    // Boss war requests share one packet code; the subcode selects the action.
    public static void sendJoinBattle() {
        Logger.debug("发送进入战斗请求");
        Packet outbound = Packet.newOutgoing((short) 8342);
        outbound.setSubcode((short) 0);
        GameEngine.getInstance().getConnection()
                .send(outbound);
    }

    /**
     * Sends the same code as sendJoinBattle but with subcode 100, and writes the identical log
     * line.
     */
    public static void sendJoinBattleMax() {
        Logger.debug("发送进入战斗请求");
        Packet outbound = Packet.newOutgoing((short) 8342);
        outbound.setSubcode((short) 100);
        GameEngine.getInstance().getConnection()
                .send(outbound);
    }

    public static void sendClaimReward() {
        Logger.debug("发送领取奖励请求");
        Packet outbound = Packet.newOutgoing((short) 8342);
        outbound.setSubcode((short) 12);
        GameEngine.getInstance().getConnection()
                .send(outbound);
    }

    /**
     * Uses subcode 112, next to sendClaimReward's 12; both write the same log line.
     */
    public static void sendClaimRewardExtra() {
        Logger.debug("发送领取奖励请求");
        Packet outbound = Packet.newOutgoing((short) 8342);
        outbound.setSubcode((short) 112);
        GameEngine.getInstance().getConnection()
                .send(outbound);
    }

    /**
     * Called by ReviveListener from the button on the countdown panel.
     */
    public static void sendReviveRequest() {
        Logger.debug("发送复活请求");
        Packet outbound = Packet.newOutgoing((short) 8342);
        outbound.setSubcode((short) 7);
        GameEngine.getInstance().getConnection()
                .send(outbound);
    }

    /**
     * Sends subcode 4 and, unlike the other senders, logs nothing.
     */
    public static void sendCancelBattle() {
        Packet outbound = Packet
                .newOutgoing((short) 8342);
        outbound.setSubcode((short) 4);
        GameEngine.getInstance().getConnection()
                .send(outbound);
    }


    // With auto battle on, sends the idle player's actor forward once the fight runs.
    final void autoAttackIfReady() {
        // autoPanel becomes visible only in refreshBossState, which also creates selfActor, so
        // this check keeps selfActor non-null below.
        if (autoPanel.isShown()
                && autoCheckbox.isChecked()) {
            EntryRecord warData = WarDataManager
                    .getInstance().getWarData();
            // Only an actor in status 0 moves, so nothing happens during a revive countdown or
            // after the war. The target x of 550 equals the limit onTap applies while fighting.
            if (selfActor.getStatus() == 0) {
                if (warData.getMode() == STATE_FIGHTING) {
                    selfActor.moveTo(550, bounds
                            .centerY());
                }
            }
        }
    }


    /**
     * Picks x and y independently inside bounds, excluding the right and bottom edges; for bounds
     * from 20 to 440, x lies between 20 and 439.
     */
    public final void placeRandomly(Monster actor) {
        actor.setPosX(randomInRange(bounds.left, bounds
                .right));
        actor.setPosY(randomInRange(bounds.top, bounds
                .bottom));
    }

    // Taps on the field move the player's actor while auto battle is off.
    public final void onTap(Action event) {
        // The cast expects every event to come from the touch listener set in the constructor.
        PointerEvent tap = (PointerEvent) event;
        int pressedX = tap.x;
        int pressedY = tap.y;
        // While auto battle is checked, taps are consumed without moving the actor.
        if (!autoCheckbox.isChecked()) {
            EntryRecord warData = WarDataManager
                    .getInstance().getWarData();
            Logger.debug("x y =" + pressedX
                    + "x" + pressedY + "bosswar.getState()"
                    + warData.getMode());
            // Uses selfActor, so taps are only handled correctly after refreshBossState has run.
            if (selfActor.getStatus() == 0) {
                if (warData.getMode() == STATE_FIGHTING) {
                    // While fighting, the tap must lie right of bounds.left, left of the screen
                    // edge, and between bounds.top and bounds.bottom. On a 1280-wide screen a tap
                    // at (900, 400) moves the actor to (550, 400).
                    if (pressedX > bounds.left
                            && pressedX < GameEngine
                            .getInstance().getScreenWidth()
                            && pressedY > bounds.top
                            && pressedY < bounds.bottom) {
                        // During the fight the actor stops at x = 550
                        if (pressedX > 550) {
                            pressedX = 550;
                        }
                        selfActor.moveTo(pressedX, pressedY);
                    }
                } else if (warData.getMode() == STATE_WAITING
                        && pressedX > bounds.left
                        && pressedX < GameEngine
                        .getInstance().getScreenWidth() >> 1
                        && pressedY > bounds.top
                        && pressedY < bounds.bottom) {
                    // While waiting, x must stay left of half the screen width, so on a 1280-wide
                    // screen a tap at x 700 is ignored.
                    selfActor.moveTo(pressedX, pressedY);
                }
            }
        }
        // The event is consumed even when the tap did not move the actor.
        event.consume();
    }

    /**
     * Moves the barrage over the left button before adding the text, so the result appears there.
     */
    public final void showInspireResult(boolean success) {
        messageBox.setBounds(leftButton.getBounds());
        messageBox
                .addEntry(success ? "鼓舞成功" : "鼓舞失败");
    }

    @Override
    public final void onUnregistered() {
        // Each drawable obtained in onRegistered is detached from its widget before its cache
        // entry is recycled.
        topPanel.setBackground((Overlay) null);
        CachedDrawableView.recycle("boss_head");
        mpBar.setBackground((Overlay) null);
        CachedDrawableView
                .recycle("boss_head_mp_inside1");
        hpBar.setFill((Drawable) null);
        rightButton.setBackground((Overlay) null);
        CachedDrawableView.recycle("yueli_icon");
        leftButton.setBackground((Overlay) null);
        CachedDrawableView
                .recycle("yuanbao_icon");
        // Sends subcode 1 on the shared boss war code as the view closes.
        Logger.debug("发送退出战斗请求");
        Packet outbound = Packet
                .newOutgoing((short) 8342);
        outbound.setSubcode((short) 1);
        GameEngine.getInstance().getConnection()
                .send(outbound);
        // Resets the static AutoBattleScreen fields that onRegistered set.
        AutoBattleScreen.battleMode = 0;
        AutoBattleScreen.currentScreen = null;
        countdownPanel.setVisible(false);
        // Drops the portrait background set in refreshBossState before that bitmap is released by
        // category below.
        setBackground((Overlay) null);
        autoCheckbox.setChecked(false);
        infoPanel.reset();
        BitmapStore.releasePortrait(WarDataManager
                .getInstance().getWarData().getCategory());
        chatToolbar.addEmptySlots();
        // Restores the sit-down panel that onRegistered hid.
        SitDownPanel.INSTANCE
                .setVisible(true);
        SitDownPanel.INSTANCE.refresh();
        // The HUD, hidden with the panel, missed the balance changes of the war (a revive's 元宝).
        RoleStatePanel.instance.refresh();
        Logger.debug(">>>>>>>>>>>>>Worldbossview  onClosed>>>>>>>>>>>>>>>>");
        // The side panel is hidden last, just before the base class handles unregistration.
        RoleStatePanel.sideInstance.setVisible(false);
        super.onUnregistered();
    }

    public final void showSecondInspireResult(
            boolean success) {
        // Same as showInspireResult, but the barrage is placed over the right button.
        messageBox.setBounds(rightButton.getBounds());
        messageBox
                .addEntry(success ? "鼓舞成功" : "鼓舞失败");
    }

    @Override
    public final void onRegistered() {
        // Loads the drawables that onUnregistered releases. The hp fill starts with the second bar
        // image, which updateBossInfo uses while the boss has more than half its hp.
        topPanel
                .setBackground(CachedDrawableView.obtain("boss_head"));
        mpBar.setBackground(CachedDrawableView
                .obtain("boss_head_mp_inside1"));
        hpBar.setFill(DrawableLoader.loadDrawable("boss_head_mp_inside2"));
        rightButton.setBackground(CachedDrawableView
                .obtain("yueli_icon"));
        leftButton
                .setBackground(CachedDrawableView.obtain("yuanbao_icon"));
        // Marks this view as the current screen in AutoBattleScreen's static fields;
        // onUnregistered resets them to 0 and null.
        AutoBattleScreen.battleMode = 1;
        AutoBattleScreen.currentScreen = this;
        Logger.debug(">>>>>>>>>>>>>onOpened>>>>>>>>>>>>>>>>");
        // Activates the sit-down panel, then hides it while the war view covers its area.
        SitDownPanel.INSTANCE.activate();
        SitDownPanel.INSTANCE.setVisible(false);
        RoleStatePanel.sideInstance.refresh();
        RoleStatePanel.sideInstance.setVisible(true);
        super.onRegistered();
    }

    /**
     * War data option 10: restarts the war countdown from the record's seconds.
     */
    public final void applyWarData(EntryRecord record) {
        // Without a level the running countdown is left as it is; a level of 90 restarts it at
        // 90000 ms.
        if (record.hasLevel()) {
            timeLabel.setRemainingMillis((long) (record.getLevel() * 1000));
        }
    }

    public final EntityLayer getBossWorld() {
        return bossWorld;
    }

    public final ChatToolbar getChatToolbar() {
        return chatToolbar;
    }

    /**
     * Rebuilds the field from the current war data: portrait background, boss, the player's actor
     * and the other participants. Must run before updateBossInfo, onTap and autoAttackIfReady,
     * which all use the actors created here.
     */
    public final void refreshBossState() {
        EntryRecord warData = WarDataManager.getInstance()
                .getWarData();
        BitmapOverlay background = new BitmapOverlay(
                BitmapStore.getPortrait(warData.getCategory()));
        background.setTileMode((byte) 0);
        setBackground(background);
        // Clearing first stops repeated calls from stacking duplicate actors.
        bossWorld.clearEntities();
        ActorData bossData = warData.getDetail();
        // Writes x -100 into the war data's own boss record before the Monster is built from it.
        bossData.setX(-100);
        bossAvatar.setBackground(new BitmapOverlay(BitmapStore
                .getThumb(bossData.getIconId())));
        bossActor = new Monster(bossData);
        bossActor.activate();
        // The boss stands at (650, 350), which lies right of the player's area on a 1280-wide
        // screen (right edge 440).
        bossActor.setPosX(650);
        bossActor.setPosY(350);
        bossWorld.addEntity(bossActor);
        bossNameLabel.setText(bossData.getName());
        levelLabel.setText("等级:" + bossData.getLevel() + "级");
        // The player's actor starts at the centre of bounds with status 0, so taps and auto battle
        // can move it at once.
        selfActor = new Monster(
                GameSession.INSTANCE.getProfile()
                        .getActors()[0]);
        selfActor.setPosX(bounds.centerX());
        selfActor.setPosY(bounds.centerY());
        selfActor.setStatus((byte) 0);
        bossWorld.addEntity(selfActor);
        // Participants are optional; a null array leaves only the boss and the player.
        if (warData.getParts() != null) {
            ActorData[] parts = warData.getParts();
            int count = parts.length;
            int index = 0;
            while (index < count) {
                ActorData part = parts[index];
                Monster partActor = new Monster(part);
                // Every participant is placed and given target (-100, -100) before the type check
                // below, so hidden ones are still built.
                placeRandomly(partActor);
                partActor.setTarget(-100, -100);
                // Role type -1 is not shown; type 1000 walks up to the boss
                if (part.getRequestType() != -1) {
                    if (part.getRequestType() == 1000) {
                        // 0x15e is 350, so these actors walk to (680, 350), just right of the boss
                        // at (650, 350).
                        partActor.moveTo(680, 0x15e);
                    }
                    bossWorld.addEntity(partActor);
                }
                ++index;
            }
        }

        // Auto battle controls appear only now that selfActor exists, and the box always starts
        // unchecked.
        autoPanel.setVisible(true);
        autoCheckbox.setChecked(false);
    }

    /**
     * Copies the latest war data into the labels, hp bar, revive panel and actor states; requires
     * the actors from refreshBossState.
     */
    public final void updateBossInfo() {
        EntryRecord warData = WarDataManager.getInstance()
                .getWarData();
        ActorData bossData = warData.getDetail();
        bossNameLabel.setText(bossData.getName());
        levelLabel.setText("等级:" + bossData.getLevel());
        // The bar shows each half of the boss's hp in turn
        int halfHp = bossData.getMaxHp() >> 1;
        // The bar's total is half the max hp. With max 10000 and hp 7500, mpBar shows and the bar
        // fills 2500 of 5000 with the second image; at hp 3000, mpBar hides and the bar shows 3000
        // of 5000 with the first image.
        hpBar.setTotal(halfHp);
        // A negative hp is clamped to 0 in the war data record itself, so neither the bar nor the
        // text shows it.
        if (bossData.getHp() < 0) {
            bossData.setHp(0);
        }
        if (bossData.getHp() > halfHp) {
            mpBar.setVisible(true);
            hpBar.setProgress(bossData.getHp()
                    - halfHp);
            hpBar.setFill(DrawableLoader.loadDrawable("boss_head_mp_inside2"));
        } else {
            mpBar.setVisible(false);
            hpBar.setFill(DrawableLoader.loadDrawable("boss_head_mp_inside1"));
            hpBar.setProgress(bossData.getHp());
        }
        hpText.setText(new StringBuilder(
                String.valueOf(bossData.getHp())).append("/")
                .append(bossData.getMaxHp()).toString());
        // The participant count comes from getWeight, and the inspire bonus percentage from
        // getCount.
        joinCountLabel.setText("参战人数:" + warData.getWeight());
        infoPanel.updateBossInfo(warData);
        powerLabel.setText("鼓舞  战斗力  +" + warData.getCount()
                + "%");
        // Like applyWarData, this restarts the war countdown only when the record has a level.
        if (warData.hasLevel()) {
            timeLabel.setRemainingMillis(
                    (long) (warData.getLevel() * 1000));
        }
        // Shows kind out of rank, for example 2/5.
        reviveCountLabel.setText("复活次数:" + warData.getKind() + "/"
                + warData.getRank());
        // Revive fields are applied only when the record has a tier.
        if (warData.hasTier()) {
            // A positive revive time recentres the actor, clears its target, sets status 1 so taps
            // and auto battle leave it alone, and shows the countdown; 8 s becomes 8000 ms.
            if (warData.getReviveSeconds() > 0) {
                selfActor.setStatus((byte) 1);
                selfActor.setPosX(bounds.centerX());
                selfActor.setPosY(bounds.centerY());
                selfActor.setTarget(-100, -100);
                selfActor.setStatus((byte) 1);
                countdownPanel.setVisible(true);
                countdownTimer.setRemainingMillis(
                        (long) (warData.getReviveSeconds() * 1000));
            } else if (warData.getReviveSeconds() == 0) {
                // When the revive time is 0, an actor in status 2 is recentred first. Then status
                // returns to 0 and the countdown panel closes.
                if (this.selfActor.getStatus() == 2) {
                    this.selfActor.setPosX(this.bounds
                            .centerX());
                    this.selfActor.setPosY(this.bounds
                            .centerY());
                }
                this.selfActor.setStatus((byte) 0);
                this.countdownTimer.setRemainingMillis(0L);
                this.countdownPanel.setVisible(false);
            }
        }
        if (warData.getMode() == STATE_WAITING) {
            statusLabel.setText("即将开始");
        } else if (warData.getMode() == STATE_FIGHTING) {
            statusLabel.setText("剩余时间");
            // Every fighting update re-checks auto battle, so while the box is checked an idle
            // actor is sent forward again.
            autoAttackIfReady();
        } else if (warData.getMode() == STATE_ENDED) {
            // Ended and killed share the same cleanup: the boss is hidden, the actor is parked at
            // the centre in status 3, and auto battle and the revive countdown are switched off.
            // Only the ended case also zeroes the war countdown.
            statusLabel.setText("活动已结束");
            timeLabel.setRemainingMillis(0L);
            bossActor.hide();
            selfActor.setStatus((byte) 3);
            selfActor.setPosX(this.bounds
                    .centerX());
            selfActor.setPosY(this.bounds
                    .centerY());
            autoPanel.setVisible(false);
            autoCheckbox.setChecked(false);
            countdownTimer.setRemainingMillis(0L);
            countdownPanel.setVisible(false);
        } else if (warData.getMode() == STATE_KILLED) {
            statusLabel.setText("Boss已击杀");
            bossActor.hide();
            selfActor.setStatus((byte) 3);
            selfActor.setPosX(this.bounds
                    .centerX());
            selfActor.setPosY(this.bounds
                    .centerY());
            autoPanel.setVisible(false);
            autoCheckbox.setChecked(false);
            countdownTimer.setRemainingMillis(0L);
            countdownPanel.setVisible(false);
        }
    }

    /**
     * Re-adds only the player and the boss, so participant actors from refreshBossState are
     * dropped; a null actor is skipped.
     */
    public final void refreshActors() {
        bossWorld.clearEntities();
        if (selfActor != null) {
            bossWorld.addEntity(selfActor);
        }
        if (bossActor != null) {
            bossWorld.addEntity(bossActor);
        }
    }

    @Override
    public final void onUpdate() {
        // The label's visibility follows the auto battle state on every update.
        autoFightingLabel.setVisible(autoPanel.isShown()
                && autoCheckbox.isChecked());
        EntryRecord warData = WarDataManager.getInstance()
                .getWarData();
        // The end dialog is handled only when selfActor exists and is not in status 2, this view
        // is shown, the war has ended, and the AutoBattleScreen instance is not showing.
        if ((selfActor != null)
                && (selfActor.getStatus() != 2)
                && (isShown()) && (warData.getMode() == STATE_ENDED)
                && (!AutoBattleScreen.instance.isShowing())) {
            // Created once with ActivityEndListener, which unregisters the view; later updates
            // only re-show it while it is hidden.
            if (activityDialog == null) {
                activityDialog = MessageBox
                        .createWithClose("活动时间结束", new ActivityEndListener(this));
            } else if (!this.activityDialog.isShowing()) {
                this.activityDialog.show();
            }
        }

        super.onUpdate();
    }

}
