/*
 * Runs one battle as a singleton overlay driven by a small state machine. start stores the battle
 * data, may switch the scene to the battle map, configures the auto-battle panel and enters state
 * 0. Each reset call then moves the current state one step: state 0 counts down, state 1 plays the
 * battle through a SpriteAnimator until it reports the end, state 2 shows a result or waits before
 * releasing the singleton, and state 6 sends a follow-up request. draw shows nothing until the
 * countdown is over. Other battle classes reach the live animator and shake through getInstance.
 */
package app.battle;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.sprite.actor.GameScene;
import app.battle3.BattleResultDialog;
import game.drawable.DrawableLoader;
import app.guild.GuildBattleScreen;
import app.help.BackgroundMusic;
import app.scene.SceneController;
import app.sprite.Camera;
import app.data3.Descriptor;
import app.profile.PlayerData;
import app.overlay2.Overlay;
import ui.widget.Component;

import com.game.app.GameEngine;
import com.game.battle.AutoBattleScreen;

/**
 * Singleton battle overlay that manages the battle lifecycle:
 * the entry countdown, music and battle playback, the result dialog,
 * the auto-battle follow-up, and scene transitions.
 */
public final class BattleScene extends Overlay {
    /**
     * The shared instance, null after releaseInstance until the next getInstance call.
     */
    private static BattleScene instance;
    /**
     * Changed through setState so that each state's setup runs; clearBattle writes it directly and
     * skips that setup.
     */
    private byte state;
    /**
     * State 0 counts 2000 down by 200 per reset; state 2 counts 1000 down by 50, or holds -1 while
     * the result dialog is shown.
     */
    private short timer;
    private PlayerData battleData;
    SpriteAnimator animator;
    boolean showLabel;
    /**
     * Set by shake and cleared by the next draw, so one shake offsets exactly one frame.
     */
    private boolean shakeReset;
    /**
     * Set to 380 and 40 on entering state 0 and moved by -100 and +50 on each countdown step;
     * after the ten steps they reach -620 and 540.
     */
    private int shakeX;
    private int shakeY;
    /**
     * Camera position captured in start, after any map switch has moved the camera to 0,0.
     */
    public static int savedCameraX;
    public static int savedCameraY;
    /**
     * True when start switched maps or the level is 6000 or 3000.
     */
    public static boolean isRetry;
    private long startTime;
    /**
     * Cleared by start; set by finish, or after state 6 has waited its second, so the follow-up
     * request goes out at most once per battle.
     */
    private boolean finished;
    public static Paint textPaint;
    public static Paint bgPaint;
    public static final short[] slotIds;
    public static final short[] slotPositions;
    public static final short[] slotDepths;
    public static final byte[] frameTable;

    static {
        // Paint flag 1 is Paint.ANTI_ALIAS_FLAG.
        textPaint = new Paint(1);
        bgPaint = new Paint(1);
        slotIds = new short[]{287, 187, 87};
        slotPositions = new short[]{513, 613, 713};
        slotDepths = new short[]{277, 364, 453};
        // Entry 0 keeps the array default of 0.
        byte[] table = new byte[12];
        table[1] = 1;
        table[2] = 2;
        table[3] = 3;
        table[4] = 6;
        table[5] = 4;
        table[6] = 10;
        table[7] = 11;
        table[8] = 12;
        table[9] = 13;
        table[10] = 16;
        table[11] = 14;
        frameTable = table;
    }

    private BattleScene() {
        textPaint.setTextSize(16.0f);
        // ARGB color: black with alpha 0x77, a partly transparent layer drawn over the scene.
        bgPaint.setColor(0x77000000);
    }

    /**
     * Gets the singleton instance, creating it if necessary.
     * @return The BattleScene singleton.
     */
    public static BattleScene getInstance() {
        if (instance == null) {
            instance = new BattleScene();
        }
        return instance;
    }

    /**
     * Releases the singleton instance and resets all battle state.
     */
    public static void releaseInstance() {
        // Static fields such as savedCameraX, savedCameraY and isRetry survive this. Only the next getInstance
        // builds fresh instance state.
        if (instance != null) {
            // Resets the state to 0 and drops the animator and battle data before the reference is
            // cleared.
            instance.clearBattle();
        }
        instance = null;
    }

    /**
     * State 2 can call this again to jump to state 4 or 6, so one call may run two setups.
     */
    private void setState(byte state) {
        this.state = state;
        switch (this.state) {
            case 0: {
                this.timer = 2000;
                this.shakeX = 380;
                this.shakeY = 40;
                break;
            }
            case 1: {
                // Needs battleData to be set, because the animator is built from its items.
                BackgroundMusic.INSTANCE.setMusicId(DrawableLoader.getRawId("combat_background_music"));
                this.animator = new SpriteAnimator(this.battleData.getItems());
                this.animator.loadCurrent();
                break;
            }
            case 2: {
                // Level 6000 shows no result dialog; it goes to state 6 when the auto-battle
                // screen is ready and to state 4 otherwise.
                if (this.battleData.getLevel() == 6000) {
                    if (AutoBattleScreen.instance.isReady()) {
                        this.setState((byte)6);
                        break;
                    }
                    this.setState((byte)4);
                    break;
                } else {
                    // Without a detail the 1000 timer runs out after 20 reset calls, and then the
                    // battle is cleared and the singleton released.
                    if (this.battleData.getDetail() == null) {
                        this.timer = 1000;
                        break;
                    }
                    // A timer of -1 makes reset's state 2 branch do nothing, so exiting is left to
                    // the result dialog.
                    this.timer = -1;
                    BattleResultDialog.instance.showResult(this.battleData.getDetail());
                    BattleResultDialog.instance.show();
                    break;
                }
            }
            case 3: {
                this.clearBattle();
                break;
            }
            case 6: {
                // Start of the one-second wait that reset checks before sending the next request.
                this.startTime = System.currentTimeMillis();
                AutoBattleScreen.instance.showMessage(true, "\u5373\u5c06\u81ea\u52a8\u64ad\u653e\u4e0b\u4e00\u573a\u6218\u6597");
                break;
            }
            case 4: {
                // reset has no branch for state 4, so the scene stays here with the exit message
                // until something else changes it.
                this.startTime = System.currentTimeMillis();
                AutoBattleScreen.instance.showMessage(true, "\u6218\u6597\u7ed3\u675f\u8bf7\u9000\u51fa");
                break;
            }
        }
    }

    /**
     * advance returns true when playback has ended; this is also called in state 2, so the
     * animator keeps being stepped after the end.
     */
    private void checkPlaybackEnd() {
        if (this.animator != null && this.animator.advance()) {
            this.setState((byte)2);
        }
    }

    private void clearBattle() {
        this.state = 0;
        if (this.animator != null) {
            // the animator is only dropped, not cleaned up
            SpriteAnimator current = this.animator;
        }
        this.animator = null;
        this.battleData = null;
    }

    @Override
    public final void reset() {
        // Example for state 0: 2000 reaches 0 on the tenth call, and that call enters state 1.
        switch (this.state) {
            case 0: {
                if (this.timer <= 0) break;
                this.timer = (short)(this.timer - 200);
                this.shakeX -= 100;
                this.shakeY += 50;
                if (this.timer > 0) break;
                this.timer = 0;
                this.setState((byte)1);
                break;
            }
            case 1: {
                this.checkPlaybackEnd();
                break;
            }
            case 2: {
                this.checkPlaybackEnd();
                if (this.timer <= 0) {
                    if (this.timer != 0) break;
                    this.clearBattle();
                    BattleScene.releaseInstance();
                    break;
                }
                // Clamps to 0 so that the next call takes the clear-and-release branch.
                this.timer = (short)(this.timer - 50);
                if (this.timer >= 0) break;
                this.timer = 0;
                break;
            }
            case 6: {
                // The finished flag keeps the request from being sent on later calls.
                if (this.finished) break;
                if (System.currentTimeMillis() - this.startTime < 1000L) break;
                if (AutoBattleScreen.instance.isReady()) {
                    // The request is sent only if the auto-battle screen is still ready; finished
                    // is set in either case.
                    GuildBattleScreen.sendBattleRequest(this.battleData.getCode(), 1);
                }
                this.finished = true;
                break;
            }
        }
    }

    @Override
    public final void draw(Canvas canvas, Component component) {
        // Nothing is drawn until the countdown has left state 0.
        if (this.battleData == null || this.state == 0) {
            return;
        }
        canvas.save();
        int xOffset = 0;
        int yOffset = 0;
        if (this.shakeReset) {
            this.shakeReset = false;
            xOffset = 4;
            yOffset = 4;
        }
        // The shake offset shifts the scene and the dark layers; restore undoes it, so the
        // animator gets the same offset passed in directly.
        canvas.translate(xOffset, yOffset);
        SceneController.instance.render(canvas);
        canvas.drawRect(0.0f, 0.0f, GameEngine.getInstance().getScreenWidth(), GameEngine.getInstance().getScreenHeight(), bgPaint);
        if (this.showLabel) {
            canvas.drawRect(0.0f, 0.0f, GameEngine.getInstance().getScreenWidth(), GameEngine.getInstance().getScreenHeight(), textPaint);
        }
        canvas.restore();
        if (this.battleData == null) {
            return;
        }
        if (this.animator != null) {
            this.animator.draw(canvas, xOffset, yOffset);
        }
    }

    /**
     * Starts a new battle with the given player data.
     * Switches to the battle map if needed, refreshes the hero and sets up the auto-battle panel.
     * @param data Battle player data containing unit records and map info.
     */
    public final void start(PlayerData data) {
        this.battleData = data;
        try {
            short mapId = this.battleData.getLevel();
            // Switches maps only for a positive level that differs from the current scene's height
            // value.
            if (mapId > 0 && mapId != SceneController.instance.getScene().getHeight()) {
                Descriptor d = new Descriptor();
                d.setHeight(mapId);
                d.setKind((byte)2);
                // The mode is set before setScene, and the camera is reset afterwards.
                SceneController.mode = 1;
                SceneController.instance.setScene(d);
                Camera.instance.setPosition(0, 0);
                BattleScene.isRetry = true;
            } else {
                BattleScene.isRetry = false;
            }
            if (mapId == 6000 || mapId == 3000) {
                BattleScene.isRetry = true;
            }
            savedCameraX = SceneController.getCameraX();
            savedCameraY = SceneController.getCameraY();
            // Sets the hero's status to its current value, which reapplies it.
            GameScene.getInstance().hero.setStatus(GameScene.getInstance().hero.getStatus());
            // For level 6000 the panel is shown, with the next button only while auto-battle is
            // ready.
            if (mapId == 6000) {
                AutoBattleScreen.instance.showMessage(false, "");
                AutoBattleScreen.instance.setNextVisible(AutoBattleScreen.instance.isReady());
                AutoBattleScreen.instance.setPanelVisible(true);
            } else {
                AutoBattleScreen.instance.setNextVisible(false);
                AutoBattleScreen.instance.setPanelVisible(false);
                AutoBattleScreen.instance.showMessage(false, "");
            }
        } catch (Exception e) {
            // silently ignore initialization errors
        }
        // Runs even when the setup above threw, so the countdown always starts.
        this.setState((byte)0);
        this.finished = false;
    }

    /**
     * Causes a 4-pixel offset on the next drawn frame only.
     */
    public final void shake() {
        this.shakeReset = true;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final void finish() {
        this.finished = true;
    }
}
