/*
 * Handles reply 4100 to the login request. It reads the server list into a ServerInfo, hands it to
 * the server select panel, removes the login scene, shows the panel and drops the connection. The
 * action is recycled last, after its packet has been read.
 */
package com.bridatro.android.mh.session;

import com.game.battle.ConnectionHelper;
import com.game.battle.ServerSelectPanel;

import app.data.ServerInfo;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class RoleInfoCallback implements PacketListener {
    final LoginScene scene;

    RoleInfoCallback(LoginScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onPacket(Action action) {
        final Packet packet = ((PacketMessage) action).packet;
        ServerInfo info = new ServerInfo();
        packet.deliverTo(info);
        ServerSelectPanel.getInstance().setServerList(info);
        scene.unregister();
        ServerSelectPanel.getInstance().show();
        ConnectionHelper.disconnect();
        action.recycle();
    }
}
