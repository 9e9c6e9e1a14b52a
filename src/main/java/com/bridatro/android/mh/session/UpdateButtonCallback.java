/*
 * Update button handler that sends request 4109 with the client version code and a RecordData
 * holding only the spId tag and its flag. VersionCheckCallback handles the 4107 reply.
 */
package com.bridatro.android.mh.session;

import com.game.app.AppConfig;
import com.game.battle.ConnectionHelper;

import app.data.RecordData;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import d.a.network.PacketSender;

final class UpdateButtonCallback implements PacketListener {
    
    final LoginScene scene;
    
    UpdateButtonCallback(LoginScene scene) {
        this.scene = scene;
    }
    
    @Override
    public final void onPacket(Action action) {
        ConnectionHelper.sendWithValue((short) 4109, (short) 4107);
        final Packet packet = Packet.newOutgoing((short) 4109);
        packet.setParam(AppConfig.versionCode);
        final RecordData data = new RecordData();
        
        data.setTag(AppConfig.spId);
        data.addFlags(512);
        packet.writeBody(data);
        PacketSender.getInstance().send(packet);
        // The click action is recycled only after the packet has been sent.
        action.recycle();
    }
}
