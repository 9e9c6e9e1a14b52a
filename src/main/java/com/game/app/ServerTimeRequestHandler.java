/*
 * Decodes the packet directly into the bag object that GameSession.INSTANCE.getBag returns, with
 * no intermediate object, then completes the action.
 */
package com.game.app;

import game.session.GameSession;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;

final class ServerTimeRequestHandler implements PacketListener {
    final MessageRouter owner;

    ServerTimeRequestHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        ((PacketMessage)action).packet.deliverTo(GameSession.INSTANCE.getBag());
        action.complete();
    }
}
