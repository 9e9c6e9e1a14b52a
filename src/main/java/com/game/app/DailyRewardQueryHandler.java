/*
 * Calls clearSecondary on the shared DataSyncManager and then decodes the packet into the object
 * getSecondary returns. Because of this order, any reset done by the clear happens before the new
 * data is written. It then completes the action.
 */
package com.game.app;

import game.session.DataSyncManager;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class DailyRewardQueryHandler implements PacketListener {
    final MessageRouter owner;

    DailyRewardQueryHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        DataSyncManager.instance.clearSecondary();
        packet.deliverTo(DataSyncManager.instance.getSecondary());
        action.complete();
    }
}
