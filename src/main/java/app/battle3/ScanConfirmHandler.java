/*
 * Runs when the player confirms the low-bag-space dialog that ScanStartHandler opens. It closes
 * that dialog and then takes the same steps as ScanStartHandler's direct path. A running training
 * session leads to showSitDown(false), and an empty round field gets a message. Otherwise it
 * builds an ItemDefinition with level, kind and sell flag and sends it under code 12293.
 */
package app.battle3;

import app.chatbox.TrainPanel;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.data3.ItemDefinition;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import com.game.battle.MessageBox;
import com.game.battle.SitDownPanel;

final class ScanConfirmHandler implements PacketListener {
    final ScanStartHandler parent;
    ScanConfirmHandler(ScanStartHandler p){this.parent=p;}
    @Override
    public final void onPacket(Action action) {
        parent.page.dialog.close();
        if (SitDownPanel.INSTANCE.hasChild(TrainPanel.instance) && TrainPanel.instance.hasRemaining()) {
            SitDownPanel.showSitDown(false);
        }
        if (parent.page.roundInput.getText().equals("")) {
            MessageBox.show("扫荡轮数不能为空!");
        } else {
            ItemDefinition itemRecord = new ItemDefinition();
            itemRecord.setLevel(parent.page.scanResult.getLevel());
            // Passes the outgoing code 12293 together with 12294, the code that ScanPage's
            // resultListener is bound to.
            ConnectionHelper.sendWithValue((short)12293, (short)12294);
            if (parent.page.selectMode == (byte)0) {
                itemRecord.setKind((byte)99);
            } else {
                itemRecord.setKind((byte) Integer.parseInt(parent.page.roundInput.getText()));
            }
            itemRecord.setLocked(parent.page.sellCopies);
            itemRecord.enableDefaults();
            Packet outPacket = Packet.newOutgoing((short)12293);
            outPacket.writeBody(itemRecord);
            GameEngine.getInstance().getConnection().send(outPacket);
        }
        action.complete();
    }
}
