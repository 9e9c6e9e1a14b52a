/*
 * Decodes an ItemDefinition and sets it as the sweep stage of the shared PelteNorScreen before
 * showing the screen, so the screen already holds the data when show runs. It then completes the
 * action.
 */
package com.game.app;

import app.peltenor.PelteNorScreen;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.data3.ItemDefinition;

final class FriendListHandler implements PacketListener {
    final MessageRouter owner;

    FriendListHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        ItemDefinition items = new ItemDefinition();
        packet.deliverTo(items);
        PelteNorScreen.instance.setSweepStage(items);
        PelteNorScreen.instance.show();
        action.complete();
    }
}
