/*
 * Runs an auto-played battle as a single screen instance, with a bottom panel holding a message
 * label and a row of replay, next and exit buttons whose listeners all point back to it. bind
 * decodes a session packet into fresh battle data and arms the opening phase, and beginClose arms
 * the closing phase. BattleTransitionUpdater, installed as the background, reads and steps the
 * shared countdown, opening, closing, wipeOffset and outcome fields on every reset. The static
 * fields battleMode, stageIndex, currentScreen and bgmPlaying tell the close sequence what world
 * state to restore.
 */
package com.game.battle;

import android.graphics.Paint;

import app.battle.BattleScene;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.profile.PlayerData;
import app.scene.SceneController;
import app.widget.ButtonView;
import app.widget.DeferredView;
import app.widget.ItemContainer;
import app.widget.Label;
import com.game.app.GameEngine;
import d.a.network.Packet;
import ui.layout.Arrangers;

public final class AutoBattleScreen extends DeferredView {
    /**
     * Screen hidden while the battle opens and made visible again on close when battleMode is 1.
     */
    public static DeferredView currentScreen;
    public static boolean bgmPlaying;
    /**
     * Flag 1 turns on anti-aliasing. The updater uses this paint both for the full cover and for
     * the wipe stripes.
     */
    public static Paint overlayPaint = new Paint(1);
    /**
     * Picks the close-time restore branch in the updater: 0 repositions the hero against its
     * target, and 1 re-shows currentScreen.
     */
    public static byte battleMode = 0;
    public static byte stageIndex = 0;
    /**
     * Created eagerly at class load, so SitDownPanel.INSTANCE must already exist, because the
     * constructor reads its size.
     */
    public static AutoBattleScreen instance = new AutoBattleScreen();
    /**
     * The updater treats 1 specially: the hero's target is kept and repositioned, and tips may be
     * built.
     */
    public byte outcome;
    /**
     * The updater lowers this by 200 per tick and fires phase steps at exactly 2000 (opening) and
     * 1000 (closing). Start values must therefore be multiples of 200 that pass through those
     * values.
     */
    short countdown;
    boolean closing;
    boolean opening;
    /**
     * Width in pixels of each opening stripe, grown by 5 per opening tick.
     */
    int wipeOffset;
    PlayerData battleData;
    Packet session;
    private ItemContainer panel;
    private Label messageLabel;
    private ButtonView nextButton;

    private AutoBattleScreen() {
        overlayPaint.setColor(-16777216);
        overlayPaint.setStyle(Paint.Style.FILL);
        this.setSize(SitDownPanel.INSTANCE.getWidth(), SitDownPanel.INSTANCE.getHeight());
        this.requestShow();
        // This overlay drives both transitions from its reset hook, so the screen needs no timer
        // of its own.
        this.setBackground(new BattleTransitionUpdater(this, (byte) 0));
        this.panel = new ItemContainer();
        this.panel.setSpacing(55);
        this.panel.setHeight(80);
        this.panel.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        this.panel.setLayout(Arrangers.COLUMN);
        // Kept hidden until setPanelVisible(true) is called.
        this.panel.setVisible(false);
        this.addChild(this.panel);
        this.messageLabel = new Label("即将自动播放下一场战斗", -256, 24);
        this.messageLabel.setOutline();
        this.messageLabel.setHAlign(HorizontalAlign.Center);
        this.messageLabel.setPadding(0, 5, 0, 0);
        this.messageLabel.setVAlign(VerticalAlign.Top);
        this.panel.dispatchEvent(this.messageLabel);
        ItemContainer buttonRow = new ItemContainer();
        buttonRow.setWidth(400);
        buttonRow.setHeight(40);
        buttonRow.setPadding(0, 0, 0, 5);
        buttonRow.setVAlign(VerticalAlign.Bottom);
        buttonRow.setHAlign(HorizontalAlign.Center);
        this.panel.dispatchEvent(buttonRow);
        ButtonView replayButton = new ButtonView("重播");
        replayButton.setSize(100, 36);
        replayButton.setVAlign(VerticalAlign.Center);
        replayButton.setHAlign(HorizontalAlign.Left);
        replayButton.setPadding(10, 0, 0, 0);
        replayButton.setListener(new ReplayListener(this));
        buttonRow.dispatchEvent(replayButton);
        this.nextButton = new ButtonView("下一场");
        this.nextButton.setSize(100, 36);
        this.nextButton.setVAlign(VerticalAlign.Center);
        this.nextButton.setHAlign(HorizontalAlign.Center);
        this.nextButton.setListener(new NextBattleListener(this));
        buttonRow.dispatchEvent(this.nextButton);
        ButtonView exitButton = new ButtonView("退出");
        exitButton.setSize(100, 35);
        exitButton.setVAlign(VerticalAlign.Center);
        exitButton.setHAlign(HorizontalAlign.Right);
        exitButton.setPadding(0, 0, 10, 0);
        exitButton.setListener(new ExitListener(this));
        buttonRow.dispatchEvent(exitButton);
    }

    /**
     * The session is kept so ReplayListener can rewind and decode it again. Clearing closing drops
     * any close still in progress.
     */
    public final void bind(Packet session) {
        this.session = session;
        this.battleData = new PlayerData();
        this.session.deliverTo(this.battleData);
        // From 3000, five ticks of 200 reach 2000, where the updater starts the battle.
        this.countdown = 3000;
        this.opening = true;
        this.closing = false;
        this.wipeOffset = 0;
    }

    public final void setPanelVisible(boolean visible) {
        if (this.panel != null) {
            this.panel.setVisible(visible);
        }

    }

    public final void showMessage(boolean visible, String text) {
        if (this.messageLabel != null) {
            this.messageLabel.setVisible(visible);
            if (text != null) {
                this.messageLabel.setText(text);
            }
        }

    }

    /**
     * True only when data is bound, the session subcode is 1 and the decoded code is positive. The
     * closing phase nulls battleData at its end, so this is false after a close.
     */
    public final boolean isReady() {
        return this.battleData != null && this.session != null && this.session.getSubcode() == 1 && this.battleData.getCode() > 0;
    }

    @Override
    public final void onUnregistered() {
        this.setPanelVisible(false);
        instance.showMessage(false, "");
        super.onUnregistered();
    }

    public final void setNextVisible(boolean visible) {
        if (this.nextButton != null) {
            this.nextButton.setVisible(visible);
        }

    }

    /**
     * The opening flag is left as it is; the updater checks closing first, so closing takes over.
     */
    public final void beginClose() {
        if (BattleScene.isRetry) {
            SceneController.instance.revertScene(BattleScene.isRetry);
            SceneController.mode = stageIndex;
        }

        Packet packet = Packet.newOutgoing((short)24581);
        GameEngine.getInstance().getConnection().send(packet);
        // Drops the BattleScene overlay that the opening phase installed.
        this.setOverlay((Overlay) null);
        // From 2000, five ticks reach 1000 (world restore) and ten reach 0 (unregister).
        this.countdown = 2000;
        this.closing = true;
    }
}
