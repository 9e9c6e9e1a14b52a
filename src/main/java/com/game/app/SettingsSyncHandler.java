/*
 * Passes the raw packet, which is not decoded here, to WarDataManager.onWarDataPacket and then
 * completes the action.
 */
package com.game.app;

import app.battle2.WarDataManager;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;

final class SettingsSyncHandler implements PacketListener {
    final MessageRouter owner;

    SettingsSyncHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        WarDataManager.getInstance().onWarDataPacket(((PacketMessage)action).packet);
        action.complete();
    }
}
