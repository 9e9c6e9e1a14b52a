/*
 * Decodes a TextByteMessage from the packet and shows it through MessageBox.showText, then
 * completes the action.
 */
package com.game.app;

import com.game.battle.MessageBox;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import message.dialog.TextByteMessage;

final class ProfileHandler implements PacketListener {
    final MessageRouter owner;

    ProfileHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        // A new message object is created for each packet rather than reused.
        TextByteMessage payload = new TextByteMessage();
        packet.deliverTo(payload);
        MessageBox.showText(payload);
        action.complete();
    }
}
