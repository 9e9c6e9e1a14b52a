/*
 * Enters the server stored as the player's last choice. It finds the stored rank in the panel's
 * server list, connects to that host, and sends a 4105 packet built from the shared record's price
 * and icon. The action is finished whether or not a match was found.
 */
package com.game.battle;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;
import app.data.RecordData;

final class EnterListener
        implements PacketListener {

    final ServerSelectPanel panel;

    EnterListener(ServerSelectPanel panel) {
        this.panel = panel;

    }

    @Override
    public final void onPacket(Action action) {
        ConnectionHelper.sendWithValue((short) 4105, (short) 4106);
        int rank = RecordData.getInstance().getRank();
        // Kept on the panel because SelectListener reads it when the 4106 reply comes back to the
        // panel.
        panel.selectedIndex = panel.serverList.indexOf(rank);
        if (panel.selectedIndex >= 0) {
            GameEngine.getInstance().connect(panel.serverList.getHosts()[panel.selectedIndex]);
            Packet packet = Packet.newOutgoing((short) 4105);
            RecordData record = new RecordData();
            record.setPrice(RecordData.getInstance().getPrice());
            record.setIcon(RecordData.getInstance().getIcon());
            record.setOrder(rank);
            record.addFlags(16);
            record.addFlags(32);
            record.addFlags(128);
            packet.setParam(record.getPrice());
            packet.writeBody(record);
            GameEngine.getInstance().getConnection().send(packet);
        }
        action.finish();
    }
}
