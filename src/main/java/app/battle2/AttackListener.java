/*
 * Handles clicks on the left button of BossWarView: each click sends a request with packet code
 * 8342 and subcode 2, then consumes the event.
 */
package app.battle2;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class AttackListener implements PacketListener {
    final BossWarView owner;

    AttackListener(BossWarView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action event) {
        Packet outbound = Packet
                .newOutgoing((short) 8342);
        // Only the subcode separates this request from the others BossWarView sends under code
        // 8342.
        outbound.setSubcode((short) 2);
        GameEngine.getInstance().getConnection()
                .send(outbound);
        event.consume();
    }
}
