/*
 * Requests a random name by sending packet 8202 with ActorData whose slot is selectedIndex % 2;
 * the 8203 reply goes to NameResultListener. The action is never read, so null is allowed.
 */
package com.game.battle;

import app.codec.records.ActorData;
import com.game.app.GameEngine;
import d.a.listener.PacketListener;
import engine.core.action.Action;
import d.a.network.Packet;

final class RandomNameListener implements PacketListener {
    final NameInputScreen screen;

    RandomNameListener(NameInputScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = Packet.newOutgoing((short)8202);
        ActorData actorData = new ActorData();
        actorData.setSlot((byte)(this.screen.selectedIndex % 2));
        // setValue(32) follows setSlot here, just as it does in SubmitNameListener.
        actorData.setValue(32);
        packet.writeBody(actorData);
        GameEngine.getInstance().getConnection().send(packet);
    }
}
