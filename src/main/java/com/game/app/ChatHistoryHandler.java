/*
 * Updates SettingsScreen from a packet whose subcode picks the form. Subcode 1 decodes straight
 * into the object getItemData returns. Any other subcode, such as 0 or 2, decodes a fresh GameSet
 * and applies its values as flags.
 */
package com.game.app;

import app.help.SettingsScreen;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.data.GameSet;

final class ChatHistoryHandler implements PacketListener {
    final MessageRouter owner;

    ChatHistoryHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        if(packet.getSubcode() == 1) {
            packet.deliverTo(SettingsScreen.instance.getItemData());
        } else {
            GameSet dataEntry = new GameSet();
            packet.deliverTo(dataEntry);
            SettingsScreen.instance.applyFlags(dataEntry.getValues());
        }

        // The action is completed on both branches.
        action.complete();
    }
}
