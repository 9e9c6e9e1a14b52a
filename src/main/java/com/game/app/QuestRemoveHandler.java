/*
 * Decodes an ObnoFenTree, shows ObnoFenPanel if it is hidden, and then updates its war info with
 * the decoded data. The update therefore reaches the panel whether or not it was already open.
 */
package com.game.app;

import app.guild.ObnoFenPanel;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.obnofen.ObnoFenTree;

final class QuestRemoveHandler implements PacketListener {
    final MessageRouter owner;

    QuestRemoveHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        ObnoFenTree defensePayload = new ObnoFenTree();
        packet.deliverTo(defensePayload);
        if(!ObnoFenPanel.INSTANCE.isShowing()) {
            ObnoFenPanel.INSTANCE.show();
        }

        ObnoFenPanel.INSTANCE.updateWarInfo(defensePayload);
    }
}
