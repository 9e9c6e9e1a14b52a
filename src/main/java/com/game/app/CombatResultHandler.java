/*
 * Decodes an EntryBlock and feeds it to the shared PelteNorListPanel, then toggles the panel: a
 * hidden panel is shown and a showing one is closed.
 */
package com.game.app;

import app.peltenor.PelteNorListPanel;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.data3.EntryBlock;

final class CombatResultHandler implements PacketListener {
    final MessageRouter owner;

    CombatResultHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        EntryBlock bossEntryList = new EntryBlock();
        packet.deliverTo(bossEntryList);
        PelteNorListPanel.instance.onPacket(bossEntryList);
        // The data is applied before the toggle, so the panel holds the new entries whichever
        // branch runs.
        if(!PelteNorListPanel.instance.isShowing()) {
            PelteNorListPanel.instance.show();
        } else {
            PelteNorListPanel.instance.onClose();
        }

        action.complete();
    }
}
