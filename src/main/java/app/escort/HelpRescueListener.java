/*
 * Click handler for the intercept-row button. It sends opcode 13322 over the engine connection
 * with a DetailRecord body of category 0 and flag 1, then finishes the action.
 */
package app.escort;

import app.serial.DetailRecord;
import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class HelpRescueListener implements PacketListener {
    final EscortScreen outer;

    HelpRescueListener(EscortScreen screen) {
        this.outer = screen;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = Packet.newOutgoing((short) 13322);
        DetailRecord detailRecord = new DetailRecord();
        detailRecord.setCategory((byte) 0);
        detailRecord.addFlags(1);
        packet.writeBody(detailRecord);
        GameEngine.getInstance().getConnection().send(packet);
        action.finish();
    }
}
