/*
 * Decodes a QueryMessage and has MessageBox build an option dialog from it, together with that
 * message's next not-confirm state. It then completes the action.
 */
package com.game.app;

import com.game.battle.MessageBox;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import message.dialog.QueryMessage;

final class ChatDeleteHandler implements PacketListener {
    final MessageRouter owner;

    ChatDeleteHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        QueryMessage dataPayload = new QueryMessage();
        packet.deliverTo(dataPayload);
        // Both arguments come from the same decoded message, so deliverTo has to run before this
        // call.
        MessageBox.createOptions(dataPayload, dataPayload.getNextNotConfirmState());
        action.complete();
    }
}
