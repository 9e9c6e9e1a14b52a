/*
 * Training status popup anchored at the bottom right: an avatar, the experience gained so far, a
 * countdown and a "training" label, plus a close button. The caller sets the training Counter with
 * setCharacter and the time with setRemainingMillis. Result packets with opcode 8302 reach
 * TrainResultHandler, which decodes a Toggle and calls onTrainResult to update the count or end
 * the session. stopTraining sends the finished Counter back as opcode 8303 and drops it, after
 * which results are ignored and hasRemaining returns false.
 */
package app.chatbox;

import app.codec.records.Counter;
import app.codec.records.Toggle;
import app.image.cache.BitmapStore;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.sprite.actor.GameScene;
import app.widget.CountdownView;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import com.game.app.GameEngine;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import game.drawable.CachedDrawableView;
import ui.layout.Arrangers;

public final class TrainPanel extends ItemContainer {
    public static TrainPanel instance = new TrainPanel();
    /**
     * Current training record; null means no active session, and every method checks it before
     * use.
     */
    private Counter character;
    private PacketListener resultListener = new TrainResultHandler(this);
    private Label expLabel;
    private CountdownView countdownView;

    private TrainPanel() {
        // Result packets are handled through this listener; it only has an effect once
        // setCharacter has given the panel a record.
        addListener(PacketMessage.encodeOpcode((short) 8302), resultListener);
        setSize(270, 140);
        setGravity(HorizontalAlign.Right, VerticalAlign.Bottom);
        setBackground(CachedDrawableView.obtain("simple_border"));
        // clear of the menu's buttons at the right and bottom edges
        setPadding(0, 0, 70, 70);
        ItemContainer content = new ItemContainer();
        content.fillParent();
        content.setSpacing(5, 10);
        content.setGravity(HorizontalAlign.Center, VerticalAlign.Center);
        content.setArranger(Arrangers.ROW_CENTER);
        addChild(content);

        ButtonView avatar = new ButtonView();
        avatar.setSize(54, 54);
        avatar.setBackground(new BitmapOverlay(BitmapStore.getBackground(1620)));
        avatar.setVerticalAlign(VerticalAlign.Center);
        avatar.setSpacing(10, 0);
        content.addChild(avatar);

        ItemContainer rows = new ItemContainer();
        // the rest of the row beside the avatar, full height
        rows.setSizePercent(70, 100);
        rows.setArranger(Arrangers.COLUMN);
        content.addChild(rows);

        ItemContainer column = new ItemContainer();
        column.fillWidth();
        column.setArranger(Arrangers.COLUMN);
        rows.addChild(column);

        ItemContainer bar = new ItemContainer();
        bar.setPreferredSize(100, 24);
        bar.setArranger(Arrangers.ROW);
        column.addChild(bar);

        Label rewardLabel = new Label("获得  ");
        rewardLabel.setTextColor(0xff00fff0);
        rewardLabel.setTextSize(18);
        rewardLabel.setStrokeColor(0xff001a4a);
        rewardLabel.enableStroke();
        rewardLabel.wrapContent();
        bar.addChild(rewardLabel);
        expLabel = new Label();
        expLabel.setTextColor(0xff00fff0);
        expLabel.setTextSize(18);
        expLabel.setStrokeColor(0xff001a4a);
        expLabel.enableStroke();
        expLabel.wrapContent();
        bar.addChild(expLabel);


        Label timeLabel = new Label("剩余时间 :");
        timeLabel.setTextColor(0xfff0ff00);
        timeLabel.setTextSize(18);
        timeLabel.enableStroke();
        timeLabel.setStrokeColor(0xff220c09);
        timeLabel.wrapContent();
        column.addChild(timeLabel);

        countdownView = new CountdownView();
        countdownView.setTextColor(0xfff0ff00);
        countdownView.setTextSize(18);
        countdownView.fillWidth();
        countdownView.setHeight(25);
        column.addChild(countdownView);


        Label statusLabel = new Label("修炼中...", 0xffe431ff, 24);
        statusLabel.enableStroke();
        statusLabel.setStrokeColor(0xff260939);
        statusLabel.setMargins(0, 0, 10, 0);
        statusLabel.setHorizontalAlign(HorizontalAlign.Right);
        statusLabel.wrapContent();
        column.addChild(statusLabel);

        ButtonView closeButton = new ButtonView();
        closeButton.setHAlign(HorizontalAlign.Right);
        closeButton.setSize(48, 48);
        // Negative padding moves the close button toward the top right corner.
        closeButton.setPadding(0, -10, -10, 0);
        closeButton.setImages(CachedDrawableView.obtain("btn_close_normal"), CachedDrawableView.obtain("btn_close_select"), null);
        closeButton.setOnClickListener(new CloseClickListener(this));
        addChild(closeButton);
    }

    /**
     * Passes the time straight to the countdown view; the panel does not track time itself.
     */
    public final void setRemainingMillis(long millis) {
        countdownView.setRemainingMillis(millis);
    }

    /**
     * Either part of the result may be present alone: a value updates the gained experience shown,
     * and an enabled flag of false hides the panel and stops the hero walking.
     */
    public final void onTrainResult(Toggle result) {
        if (character != null) {
            if (result.hasValue()) {
                character.setCount(result.getValue());
                expLabel.setText(character.getCount() + "经验");
            }
            if (result.hasEnabled()) {
                character.setActive(result.isEnabled());
                if (!character.isActive()) {
                    setVisible(false);
                    // The hero may be absent, so it is checked before the walking state is
                    // changed.
                    if (GameScene.getInstance().getHero() != null) {
                        GameScene.getInstance().getHero().setWalking(false);
                    }
                }
            }
        }
    }

    public final void setCharacter(Counter character) {
        this.character = character;
    }

    /**
     * True only while a record is set and marked active; false with no record.
     */
    public final boolean hasRemaining() {
        return character != null ? character.isActive() : false;
    }

    /**
     * Order matters: the record is cleared and marked inactive before it is written into the 8303
     * packet, so the server receives a stopped record; the reference is then dropped so later
     * results change nothing.
     */
    public final void stopTraining() {
        if (character != null) {
            Packet packet = Packet.newOutgoing((short) 8303);
            character.clear();
            character.markActive();
            character.setActive(false);
            packet.writeBody(character);
            GameEngine.getInstance().getConnection().send(packet);
            character = null;
        }
    }

    /**
     * Redraws the gained experience from the stored record without any new packet.
     */
    public final void refreshExp() {
        if (character != null) {
            expLabel.setText(character.getCount() + "经验");
        }

    }
}
