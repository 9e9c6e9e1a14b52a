/*
 * Runs when the confirm link of the low-space dialog is chosen. It first closes the dialog held in
 * PelteNorScreen.confirmDialog. It then repeats SweepClickListener's direct path: sit-down
 * handling, the empty-count check, and the opcode 1544 request when getExtra() is 3.
 */
package app.peltenor;

import app.chatbox.TrainPanel;
import com.game.app.GameEngine;
import com.game.battle.MessageBox;
import com.game.battle.SitDownPanel;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class SweepConfirmListener implements PacketListener {

    final SweepClickListener owner;

    SweepConfirmListener(final SweepClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(final Action action) {
        this.owner.owner.confirmDialog.unregister();
        if (SitDownPanel.INSTANCE.hasChild(TrainPanel.instance) && TrainPanel.instance.hasRemaining()) {
            SitDownPanel.INSTANCE.showSitDown(false);
        }
        if (this.owner.owner.roundInput.getText().equals("")) {
            MessageBox.show("\u626b\u8361\u8f6e\u6570\u4e0d\u80fd\u4e3a\u7a7a!");
        } else if (this.owner.owner.sweepResult.getExtra() == 3) {
            final Packet pk = Packet.newOutgoing((short) 1544);
            pk.setSubcode(this.owner.owner.sweepResult.getLevel());
            GameEngine.getInstance().getConnection().send(pk);
        }
        action.finish();
    }
}
