/*
 * Decodes an EntityInfo and hands it, with the packet's subcode, to PartnerDiceView.onOption.
 * After the view is updated, it sends a fixed code through ConnectionHelper and completes the
 * action.
 */
package com.game.app;

import app.partner.PartnerDiceView;
import com.game.battle.ConnectionHelper;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.net.packet.EntityInfo;

final class RankingHandler implements PacketListener {
    final MessageRouter owner;

    RankingHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        EntityInfo payload = new EntityInfo();
        packet.deliverTo(payload);
        // Subcode 0 opens the view first; other subcodes, such as 1, update it without calling
        // show.
        if(packet.getSubcode() == 0) {
            PartnerDiceView.getInstance().show();
        }

        PartnerDiceView.getInstance().onOption(packet.getSubcode(), payload);
        ConnectionHelper.send((short)8346);
        action.complete();
    }
}
