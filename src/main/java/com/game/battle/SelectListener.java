/*
 * Handles the 4106 reply for the chosen server. A zero weight at that index opens the name-entry
 * screen and closes the selection panel; otherwise a 4101 request carrying the shared record's
 * price is sent. In both cases the chosen server's id becomes the shared record's order.
 */
package com.game.battle;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;
import app.data.RecordData;

final class SelectListener
        implements PacketListener {

    final ServerSelectPanel panel;

    SelectListener(ServerSelectPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action action) {
        // Requires selectedIndex to have been set earlier by a row click or by EnterListener.
        if (!ServerSelectPanel.assertionsDisabled && panel.selectedIndex < 0) throw new AssertionError();
        if (panel.serverList.getWeights()[panel.selectedIndex] == 0) {
            new NameInputScreen().register();
            panel.unregister();
        } else {
            ConnectionHelper.sendWithValue((short) 4101, (short) 4102);
            Packet packet = Packet.newOutgoing((short) 4101);
            RecordData record = new RecordData();
            record.setPrice(RecordData.getInstance().getPrice());
            record.addFlags(16);
            packet.setParam(record.getPrice());
            packet.writeBody(record);
            GameEngine.getInstance().getConnection().send(packet);
        }
        RecordData.getInstance().setOrder(panel.serverList.getIds()[panel.selectedIndex]);
    }
}
