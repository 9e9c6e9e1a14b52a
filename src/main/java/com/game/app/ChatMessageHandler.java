/*
 * Decodes a TextShortMessage and lets MessageBox react to it. The message's short value then
 * serves twice: it builds an ItemCode that is dispatched down the layer stack, and it is the code
 * sent back through ConnectionHelper.
 */
package com.game.app;

import com.game.battle.ConnectionHelper;
import com.game.battle.MessageBox;
import app.item.ItemCode;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import app.layers.LayerManager;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import message.dialog.TextShortMessage;

final class ChatMessageHandler implements PacketListener {
    final MessageRouter owner;

    ChatMessageHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        TextShortMessage dataPayload = new TextShortMessage();
        packet.deliverTo(dataPayload);
        MessageBox.onPacket(dataPayload);
        // The ItemCode and the later send read the same decoded field, so both carry one value.
        ItemCode slot = new ItemCode(dataPayload.getShortValue());
        LayerManager.getInstance().dispatchDown(slot);
        action.complete();
        ConnectionHelper.send(dataPayload.getShortValue());
        action.complete();
    }
}
