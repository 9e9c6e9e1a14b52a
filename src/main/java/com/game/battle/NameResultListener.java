/*
 * Handles packet 8203 for the name screen by decoding ActorData and putting its name in the name
 * field. It casts the action to PacketMessage and leaves it unconsumed.
 */
package com.game.battle;

import app.codec.records.ActorData;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class NameResultListener implements PacketListener {
    final NameInputScreen screen;

    NameResultListener(NameInputScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        ActorData actorData = new ActorData();
        packet.deliverTo(actorData);
        this.screen.nameField.setText(actorData.getName());
    }
}
