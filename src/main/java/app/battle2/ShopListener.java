/*
 * Handles clicks on the right button of BossWarView: each click sends a request with packet code
 * 8342 and subcode 3, then consumes the event; no view state is changed here.
 */
package app.battle2;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class ShopListener implements PacketListener {
    final BossWarView owner;

    ShopListener(BossWarView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action event) {
        Packet outbound = Packet
                .newOutgoing((short) 8342);
        outbound.setSubcode((short) 3);
        GameEngine.getInstance().getConnection()
                .send(outbound);
        event.consume();
    }
}
