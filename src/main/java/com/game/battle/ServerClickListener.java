/*
 * Per-row click handler that ServerSelectPanel creates with the row's index and the low four bits
 * of its level. A status above 2 only shows a maintenance message. Otherwise the handler selects
 * the row, connects to its host and sends the same 4105 enter request as EnterListener, with the
 * order set to that server's id instead of the stored rank.
 */
package com.game.battle;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;
import app.data.RecordData;

final class ServerClickListener
        implements PacketListener {

    final ServerSelectPanel panel;
    short index;
    byte status;

    public ServerClickListener(ServerSelectPanel panel, short indexVal, byte serverStatus) {
        this.panel = panel;
        index = indexVal;
        status = serverStatus;
    }

    @Override
    public final void onPacket(Action action) {
        if (status > 2) {
            MessageBox.show("服务器维护中,请选择其他服务器");
        } else {
            // Set before sending so that SelectListener finds it when the reply arrives.
            panel.selectedIndex = index;
            ConnectionHelper.sendWithValue((short) 4105, (short) 4106);
            int serverId = panel.serverList.getIds()[index];
            GameEngine.getInstance().connect(panel.serverList.getHosts()[index]);
            Packet packet = Packet.newOutgoing((short) 4105);
            RecordData record = new RecordData();
            record.setPrice(RecordData.getInstance().getPrice());
            record.setIcon(RecordData.getInstance().getIcon());
            record.setOrder(serverId);
            record.addFlags(16);
            record.addFlags(32);
            record.addFlags(128);
            packet.setParam(record.getPrice());
            packet.writeBody(record);
            GameEngine.getInstance().getConnection().send(packet);
        }
    }
}
