/*
 * Decodes an ItemList and passes it to DataSyncManager.applyUpdate, then completes the action.
 * Unlike the daily reward handlers, nothing is cleared first; the new list reaches the manager
 * only through applyUpdate.
 */
package com.game.app;

import game.session.DataSyncManager;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.layout.ItemList;

final class TaskStatusHandler implements PacketListener {
    final MessageRouter owner;

    TaskStatusHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        ItemList dataEntry = new ItemList();
        packet.deliverTo(dataEntry);
        DataSyncManager.instance.applyUpdate(dataEntry);
        action.complete();
    }
}
