/*
 * The invite button's click handler, which asks the server for the friends who can escort. It
 * sends a request under opcode 13323 and consumes the click. 13324 is the opcode EventListener
 * handles as the friend-list reply.
 */
package app.escort;

import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import engine.core.action.Action;

final class InviteListener
implements PacketListener {

    final EscortPanel panel;

    InviteListener(EscortPanel escortPanel) {
        this.panel = escortPanel;
    }

    @Override
    public final void onPacket(Action action) {
        // Sends a request tied to 13324, then sends a bare 13323 packet on the engine connection.
        ConnectionHelper.sendWithValue((short)13323, (short)13324);
        Packet packet = Packet.newOutgoing((short)13323);
        GameEngine.getInstance().getConnection().send(packet);
        action.consume();
    }
}
