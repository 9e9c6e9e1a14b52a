/*
 * Handles reply 4114: reads a RecordData and opens the scene's message dialog with the record's
 * price value as its timeout. It then drops the connection and recycles the action.
 */
package com.bridatro.android.mh.session;

import com.game.battle.ConnectionHelper;
import com.game.battle.MessageDialog;

import app.data.RecordData;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class ServerListCallback implements PacketListener {

    final LoginScene scene;
    
    ServerListCallback(LoginScene scene) {
        this.scene = scene;
    }
    
    @Override
    public final void onPacket(Action action) {
        final Packet packet = ((PacketMessage) action).packet;
        final RecordData recordData = new RecordData();
        packet.deliverTo(recordData);
        // Only one dialog is kept: the first reply creates it, and later replies just reset its
        // timeout before reopening it.
        if (scene.connection == null) {
            scene.connection = new MessageDialog(recordData.getPrice());
        } else {
            scene.connection.setTimeout(recordData.getPrice());
        }
        scene.connection.open();
        ConnectionHelper.disconnect();
        action.recycle();
    }
}
