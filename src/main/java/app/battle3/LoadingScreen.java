/*
 * Shows a full-screen loading view that walks a ten-step sequence, one step per onFinish callback
 * from its progress bar, and updates the bar and a "step n/10" label each time. showRandomTip
 * resets it to step 0. Steps 0 and 1 wait for a dirty session, which triggers a disconnect, and
 * then for the task list. startDungeon supplies the map and jumps to step 3. Steps 3 to 8 load the
 * map and faces and centre the camera. Step 9 closes the screen and restores the town or battle
 * UI.
 */
package app.battle3;

import game.session.GameSession;
import game.session.TaskManager;
import app.sprite.actor.GameScene;
import app.chatbox.PlayerActionPanel;
import app.chatbox.PlayerInfoPanel;
import app.chatbox.RoleStatePanel;
import game.drawable.CachedDrawableView;
import game.drawable.DrawableLoader;
import game.drawable.ProgressBarView;
import game.drawable.ProgressEffectView;
import game.drawable.ProgressListener;
import app.help.BackgroundMusic;
import app.ui.menu.MenuManager;
import app.ranking.RankPanel;
import app.scene.SceneController;
import app.task.ConfirmListener;
import app.task.TaskPanel;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import com.game.battle.SitDownPanel;
import app.layers.LayerManager;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.overlay.shape.FillOverlay;
import engine.timer.Timer2;
import app.widget.DeferredView;
import app.widget.Label;
import ui.widget.Component;
import java.util.Random;
import app.data3.Descriptor;
import app.codec.records.EntryRecord;

/**
 * 加载画面
 */
public final class LoadingScreen extends DeferredView implements ProgressListener {
    
    /**
     * Map descriptor from startDungeon; steps 3 and 9 read it, so startDungeon must run before
     * step 3.
     */
    private Descriptor dungeon;
    /**
     * Current step from 0 to 10; 10 matches no case in onFinish, so the sequence ends there.
     */
    private byte state;
    public final static String tips[] = {"伙伴可招募的数量会随着角色等级的提高而增加！", "角色的培养很重要", 
        "服用丹药可以提高角色的基本属性", "主线任务可以开启新的副本地图，记得及时完成哦", "背包格子一次性开启多个会有优惠哦！",
        "强化角色身上的装备可以提高战力", "紫色以上的装备可以洗炼,洗炼可以提高装备的附加属性哦", "可以通过选择不同的阵型,调整角色的站位来击败对手！",
        "不同的阵型增加不同的属性,阵型升级可开启更多的布阵位置！", "绝技可以提高角色绝技等级,绝技绝技臣子令必不可少",
        "灵术中的属性可以提升角色的战力", "在线修炼可以随机获得丰厚奖励哦", "加入帮会可以获得更多的奖励",
        "护镖总是被打劫怎么办？多加好友来护镖哦", "护镖可以获得臣子令哦", "护镖不被打劫是有机率触发完成护镖的,完美护镖奖励更丰富",
        "声望越高可以招募的伙伴越厉害", "声望可以通过任务,日常活动获得！", "人物身上的装备可以通过强化提高基本属性！",
        "点金术,使用元宝换得大量铜币！", "咒印可以通过相互吞噬升级变得更加强大！", "寻印人物的等级越获得高品质的咒印的机率越高",
        "进入副本会消耗体力,体力值为零时无法进入副本。体力值每半小时恢复5点！", "记得及时清理你自己的背包,背包满的时候可能会错过很多宝物哦",
        "夺金剑活动,是获得声望的最快方法！连胜奖励更丰富", "伙伴的培养不可忽视,它可以快速提升角色的基本属性！",
        "仓库的格子一次性购买多个会有优惠哦", "神秘商店可以随机刷出各种材料", "VIP3可以开启夺金剑启动战斗哦",
        "境界可以给自己增加更多属性加成"};
    
    public static LoadingScreen instance = new LoadingScreen();
    private ProgressEffectView curtain;
    private Label statusLabel;
    private Component progressBar;
    private ProgressBarView progressFill;
    private Label tipLabel;
    
    private LoadingScreen() {
        fillParent();
        
        setBackground(new FillOverlay(0xff000000));
        
        statusLabel = new Label();
        statusLabel.setHAlign(HorizontalAlign.Center);
        statusLabel.setVAlign(VerticalAlign.Bottom);
        statusLabel.autoSize();
        statusLabel.setTextColor(0xffffffff);
        statusLabel.setFontSize(20);
        statusLabel.setPadding(0, 0, 0, 40);
        attach(statusLabel);
        
        progressBar = new Component();
        progressBar.setHorizontalAlign(HorizontalAlign.Center);
        progressBar.setVerticalAlign(VerticalAlign.Bottom);
        progressBar.setSize(400, 30);
        progressBar.setOverlay(CachedDrawableView.obtain("ui_progress2"));
        progressBar.setPadding(0, 0, 0, 70);
        
        progressFill = new ProgressBarView();
        progressFill.setTotal(100);
        progressFill.setFill(DrawableLoader.loadDrawable("ui_progress_inside2"));
        progressBar.setBackground(progressFill);
        attach(progressBar);
        
        progressFill.setListener(this);
        
        tipLabel = new Label();
        tipLabel.enableShadow();
        tipLabel.setShadowColor(0xff000000);
        tipLabel.setTextColor(0xff00ff00);
        tipLabel.setHAlign(HorizontalAlign.Center);
        tipLabel.setVAlign(VerticalAlign.Bottom);
        tipLabel.setFontSize(18);
        tipLabel.setPadding(0, 0, 0, 10);
        tipLabel.autoSize();
        attach(tipLabel);
    }
    
    /**
     * width drives the bar fill and percent the text; onFinish passes the same value for both,
     * against the bar total of 100.
     */
    public void updateProgress(int state, int total, int percent, int width) {
        progressFill.setProgress(width);
        statusLabel.setText("加载步骤(" + state + "/" + total + ")   " + percent + "%");
    }
    
    /**
     * Jumps the sequence to step 3, the map load. Without this call it holds at step 2, only
     * re-asserting 25%. It comes on the network thread while onFinish steps on the engine's: both
     * hold the screen's lock, so a step under way can't overwrite the jump.
     */
    public synchronized void startDungeon(Descriptor dungeon) {
        SitDownPanel.INSTANCE.enter();
        // The mid layer is cleared only when some previous scene id exists, that is, not -1.
        if (SceneController.instance.getPreviousSceneId() != -1) {
            LayerManager.getInstance().getMidLayer().clear();
        }
        if (PlayerInfoPanel.instance.isRegistered()) {
            PlayerInfoPanel.instance.unregister();
        }
        this.dungeon = dungeon;
        this.state = 3;
    }
    
    @Override
    public void onUnregistered() {
        // The curtain is created anew in each onRegistered and released here, so each register is
        // followed by exactly one release.
        setOverlay(null);
        if (curtain != null) {
            curtain.release();
            curtain = null;
        }
        super.onUnregistered();
    }
    
    @Override
    public void onRegistered() {
        SitDownPanel sitdown = SitDownPanel.INSTANCE;
        // The seat panel is switched off while loading; step 9 makes it visible again.
        sitdown.setActive(false);
        sitdown.setVisible(false);
        
        GameScene.getInstance().setBattleActive();
        
        curtain = new ProgressEffectView(316, 0);
        curtain.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        setOverlay(curtain);
        
        super.onRegistered();
    }
    
    public void showRandomTip() {
        progressFill.setProgress(0);
        statusLabel.setText("");
        
        state = 0;
        
        // The generator is seeded from the clock, and nextInt keeps the index within 0 to
        // tips.length - 1.
        int index = new Random(System.currentTimeMillis()).nextInt(tips.length);
        tipLabel.setText(tips[index]);
    }
    
    /**
     * After this, step 9 sees a null positionSyncTimer and an empty message list, so it rebuilds the timer
     * and the four message targets.
     */
    public void resetState() {
        
        if (GameScene.positionSyncTimer != null) {
            // The timer is cancelled before the reference is dropped so it stops firing.
            GameScene.positionSyncTimer.cancel();
        }
        GameScene.positionSyncTimer = null;
        GameScene.getInstance().messages.clear();
        
        TaskPanel.instance.clearLists(); 
        
        ConfirmListener.suppressed = false;
        ConfirmListener.lastCode = 0;
        
        RankPanel.instance.clearRecords(); 
        
        // Ends with showRandomTip, which also puts the sequence back at step 0.
        showRandomTip();
    }
    
    @Override
    public synchronized void onFinish() {
        EntryRecord player = GameSession.INSTANCE.getProfile();
        // Starts from the bar's current value cut to a byte, so steps that don't set percent keep
        // the last one shown.
        int percent = (byte) instance.progressFill.getProgress();
        switch (state) {
            case 0:
                // Steps 0 and 1 advance only when their condition holds and otherwise stay put on
                // the next callback.
                if (GameSession.INSTANCE.isDirty()) {
                    ConnectionHelper.disconnect();
                    state = 1;
                    percent = 13;
                }
                break;
            case 1:
                if (TaskManager.instance.getTasks() != null) {
                    state = 2;
                    percent = 20;
                }
                break;
            case 2:
                percent = 25;
                break;
            case 3:
                SceneController.instance.revertScene(false);
                SceneController.mode = 0;
                // Loads the descriptor stored by startDungeon, after the scene is reverted and
                // mode set to 0.
                GameScene.getInstance().loadMap(dungeon);
                percent = 33;
                state = 4;
                break;
            case 4:
                if (GameEngine.getInstance().loadFaces()) {
                    state = 5;
                    percent = 64;
                } else if (percent < 63) {
                    percent++;
                }
                break;
            case 5:
                GameScene.clearWorld();
                GameScene.getInstance().centerCamera();
                state = 6;
                percent = 72;
                break;
            case 6:
                state = 7;
                percent = 78;
                break;
            case 7:
                state = 8;
                percent = 94;
                break;
            case 8:
                state = 9;
                percent = 100;
                break;
            case 9: {
                instance.unregister();

                // player can be null here; the role panel and seat are refreshed only when a
                // profile exists.
                if (player != null) {
                    RoleStatePanel.instance.refresh();
                    SitDownPanel.INSTANCE.attachSeat();
                }

                // Kind 0 starts the one-second sync timer and adds the four message targets only
                // while no timer exists, so repeated kind-0 entries without resetState add neither
                // again.
                if (dungeon.getKind() == 0 && GameScene.positionSyncTimer == null) {
                    GameScene.positionSyncTimer = new Timer2(1000, GameScene.getInstance().createSyncHandler());
                    GameScene.positionSyncTimer.schedule();
                    
                    GameScene.getInstance().messages.add(SitDownPanel.INSTANCE);
                    GameScene.getInstance().messages.add(TaskPanel.instance);
                    GameScene.getInstance().messages.add(MenuManager.INSTANCE.getMainPanel());
                    GameScene.getInstance().messages.add(MenuManager.INSTANCE.getSideBar());
                }
                
                // Shown before refresh: showing the panel shows all its children, the exit button
                // that refresh hides in town too.
                SitDownPanel.INSTANCE.setVisible(true);
                SitDownPanel.INSTANCE.refresh();
                PlayerActionPanel.instance.unregister();
                
                // Play the normal background music
                BackgroundMusic.INSTANCE.setMusicId(DrawableLoader.getRawId("normal_background_music"));
                GameScene.getInstance().processPendingAction();
                
                // Kind 0 toasts the descriptor's label, turns the scene effect off and shows the
                // seat; any other kind turns the effect on and hides the seat.
                if (dungeon.getKind() == 0) {
                    GameEngine.showToast(dungeon.getLabel());
                    GameScene.getInstance().setEffect(false);
                    SitDownPanel.INSTANCE.showSeat(true);
                } else {
                    GameScene.getInstance().setEffect(true);
                    SitDownPanel.INSTANCE.showSeat(false);
                }
                unregister();
                // No case handles 10, so later callbacks only repost the progress at 100.
                state = 10;
                
                break;
            }
            default:
                break;
        }
        
        updateProgress(state, 10, percent, percent);
    }
}
