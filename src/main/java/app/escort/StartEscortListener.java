/*
 * The start button's click handler. It closes the panel, then sends a 13325 request whose
 * DetailRecord carries the current tier index as its category and flag 1. The action is consumed
 * afterwards.
 */
package app.escort;

import app.serial.DetailRecord;
import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class StartEscortListener
implements PacketListener {

    final EscortPanel panel;

    StartEscortListener(EscortPanel escortPanel) {
        this.panel = escortPanel;
    }

    @Override
    public final void onPacket(Action action) {
        this.panel.close();
        Packet packet = Packet.newOutgoing((short)13325);
        DetailRecord request = new DetailRecord();
        // Sends the tier the panel last recorded, from refreshView or a 13320 update, not one read
        // back from the server.
        request.setCategory(this.panel.currentNailIndex);
        request.addFlags(1);
        packet.writeBody(request);
        GameEngine.getInstance().getConnection().send(packet);
        action.consume();
    }
}
