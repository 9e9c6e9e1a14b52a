/*
 * Handles a press on a dungeon row's enter control and records that row's level as the screen's
 * dungeonId. When the dungeon reports getLocked true, it uses the player's stamina and free bag
 * slots to choose what happens. It may send the enter request on opcode 12289, ask first through
 * ConfirmEnterListener, refuse, or offer to buy stamina. Whatever the branch, it then clears the
 * screen's selection, resets ConfirmListener's suppression state and consumes the action.
 */
package app.battle3;

import game.session.GameSession;
import app.notice.TipsPanel;
import app.task.ConfirmListener;
import com.game.app.GameEngine;
import com.game.battle.MessageBox;
import com.game.battle.SitDownPanel;
import engine.core.action.Action;
import d.a.listener.AbstractPacketListener;
import d.a.network.Packet;
import ui.widget.Component;
import app.config.NamedRecord;
import app.config.StateRegistry;
import app.data3.Descriptor;
import app.data3.ItemDefinition;
import app.codec.records.EntryRecord;

final class EnterButtonHandler extends AbstractPacketListener {
    
    final DungeonScreen owner;
    
    public EnterButtonHandler(DungeonScreen dlg, Component target) {
        super(target);
        this.owner = dlg;
    }
    
    @Override
    public void onPacket(Action action) {
        ItemDefinition dungeon = ((BattleResultView)target).data;
        owner.dungeonId = dungeon.getLevel();
        
        // Nothing is sent unless getLocked is true; otherwise only the reset at the end runs.
        if (dungeon.getLocked()) {
            EntryRecord player = GameSession.INSTANCE.getProfile();
            if ((player.getStamina() > 0)) {
                int freeSlots = player.getFreeSlots();
                // Zero free slots refuses entry and closes the screen; one to three asks for
                // confirmation; four or more sends the request directly.
                if (freeSlots == 0) {
                    MessageBox.show("背包已满无法进入挑战地图。");
                    owner.unregister();
                    
                } else if (freeSlots < 4) {
                    owner.dialog = MessageBox.showTip("背包剩余的空位不多了,确定还要进入挑战地图吗?");
                    // The confirm link reads owner.dungeonId when pressed, so that id has to stay
                    // set until then; the cancel link has no listener.
                    owner.dialog.addLink("确定", new ConfirmEnterListener(this));
                    owner.dialog.addLink("取消", null);
                    owner.dialog.show();
                    
                } else {
                    Packet enterDungeonPacket = Packet.newOutgoing((short) 12289);
                    Descriptor request = new Descriptor();
                    request.setWidth(owner.dungeonId);
                    request.enableWidth();
                    enterDungeonPacket.writeBody(request);
                    GameEngine.getInstance().getConnection().send(enterDungeonPacket);
                    
                    LoadingScreen.instance.showRandomTip();
                    LoadingScreen.instance.register();
                    
                    SitDownPanel sitDown = SitDownPanel.INSTANCE;
                    sitDown.activate();
                    sitDown.setVisible(false);
                    
                    owner.dungeonId = 0;
                    owner.unregister();
                }
            } else if (!StateRegistry.instance.getState((short) 19) || StateRegistry.instance.settings.getCount() <= 0) {
                GameEngine.showToast("体力不足");
                
            } else {
                NamedRecord tip = new NamedRecord();
                tip.setLabel("购买体力");
                tip.setName("@{#FFFFFFFF}体力不足!通过@{#FF00d8d0}购买体力@{#FFFFFFFF}可以获得大量体力恢复");
                tip.setCode((short) 19);
                
                TipsPanel.INSTANCE.setTip(tip, DungeonScreen.instance);
                TipsPanel.INSTANCE.refreshView();
                TipsPanel.INSTANCE.register();
                
            }
        }
        
        // Clear the selection
        owner.selectedId = 0;
        ConfirmListener.suppressed = false;
        ConfirmListener.lastCode = 0;
        action.consume();
    }
}
