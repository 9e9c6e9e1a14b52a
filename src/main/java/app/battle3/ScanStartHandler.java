/*
 * Click handler for the start button. With no scanResult set it only completes the action.
 * Otherwise zero stamina produces a tip or toast and no request. Fewer than four free bag slots
 * defers the request to a confirm dialog handled by ScanConfirmHandler, and any other case sends
 * the scan request at once.
 */
package app.battle3;

import app.chatbox.TrainPanel;
import app.codec.records.EntryRecord;
import app.config.NamedRecord;
import app.config.StateRegistry;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.data3.ItemDefinition;
import app.notice.TipsPanel;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import com.game.battle.MessageBox;
import com.game.battle.SitDownPanel;
import game.session.GameSession;

final class ScanStartHandler implements PacketListener {
    final ScanPage page;
    ScanStartHandler(ScanPage page){this.page=page;}
    @Override
    public final void onPacket(Action action) {
        if (page.scanResult != null) {
            EntryRecord record = GameSession.INSTANCE.getProfile();
            // Zero stamina never sends a request. Tips are tried in order: buy (state 19 with
            // settings), training (state 20), then a plain toast; a tip already shown is taken
            // away first, so that it shows again in front. The early return keeps complete()
            // from running twice.
            if (record.getStamina() == 0) {
                if (StateRegistry.instance.getState((short)19) && StateRegistry.instance.settings.getValue() > 0) {
                    TipsPanel.INSTANCE.unregister();
                    NamedRecord tip = new NamedRecord();
                    tip.setLabel("购买体力");
                    tip.setName("@{#FFFFFFFF}体力不足!通过@{#FF00d8d0}购买体力@{#FFFFFFFF}可以获得大量体力恢复");
                    tip.setCode((short)19);
                    TipsPanel.INSTANCE.setTip(tip, ScanPage.instance);
                    TipsPanel.INSTANCE.refreshView();
                    TipsPanel.INSTANCE.register();
                } else if (StateRegistry.instance.getState((short)20)) {
                    TipsPanel.INSTANCE.unregister();
                    NamedRecord tip = new NamedRecord();
                    tip.setLabel("打开内修");
                    tip.setName("@{#FFFFFFFF}体力不足!通过@{#FFFFFF00}内修@{#FFFFFFFF}仍可增长经验");
                    tip.setCode((short)20);
                    TipsPanel.INSTANCE.setTip(tip, ScanPage.instance);
                    TipsPanel.INSTANCE.refreshView();
                    TipsPanel.INSTANCE.register();
                } else {
                    GameEngine.showToast("体力不足,无法扫荡");
                }
                action.complete();
                return;
            }
            // The dialog is stored on the page so that ScanConfirmHandler can close it; the cancel
            // link has no listener. Nothing is sent on this path until the player confirms.
            if (record.getFreeSlots() < 4) {
                page.dialog = MessageBox.showTip("背包剩余的空位不多了,确定还要进行扫荡吗?");
                page.dialog.addLink("确定", new ScanConfirmHandler(this));
                page.dialog.addLink("取消", null);
                page.dialog.show();
            } else {
                // When the sit-down panel holds the training panel and that panel still has time
                // left, showSitDown(false) is called before any request.
                if (SitDownPanel.INSTANCE.hasChild(TrainPanel.instance) && TrainPanel.instance.hasRemaining()) {
                    SitDownPanel.showSitDown(false);
                }
                // An empty round field only shows a message, and nothing is sent.
                if (page.roundInput.getText().equals("")) {
                    MessageBox.show("扫荡轮数不能为空!");
                } else {
                    // The request carries the level of the chosen scanResult, a kind byte, and the
                    // sell-copies flag as its locked field.
                    ItemDefinition itemRecord = new ItemDefinition();
                    itemRecord.setLevel(page.scanResult.getLevel());
                    // Passes the outgoing code 12293 together with 12294, the code ScanPage binds
                    // to its resultListener.
                    ConnectionHelper.sendWithValue((short)12293, (short)12294);
                    // Mode 0 (spend all stamina) sends kind 99. Mode 1 sends the typed count, cast
                    // to a byte so that only its low eight bits are kept.
                    if (page.selectMode == (byte)0) {
                        itemRecord.setKind((byte)99);
                    } else {
                        itemRecord.setKind((byte) Integer.parseInt(page.roundInput.getText()));
                    }
                    itemRecord.setLocked(page.sellCopies);
                    itemRecord.enableDefaults();
                    Packet outPacket = Packet.newOutgoing((short)12293);
                    outPacket.writeBody(itemRecord);
                    GameEngine.getInstance().getConnection().send(outPacket);
                }
            }
        }
        // Reached on every path except the zero-stamina one, which returns early after its own
        // complete().
        action.complete();
    }
}
