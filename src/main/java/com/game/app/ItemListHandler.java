/*
 * Decodes a PayloadList from the packet and applies it as commands to the shared GameSession, then
 * completes the action.
 */
package com.game.app;

import game.session.GameSession;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.codec.records.PayloadList;

final class ItemListHandler implements PacketListener {
    final MessageRouter owner;

    ItemListHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        PayloadList payload = new PayloadList();
        packet.deliverTo(payload);
        // A new list is built for each packet, so no earlier decoded list is passed here.
        GameSession.INSTANCE.applyCommands(payload);
        action.complete();
    }
}
