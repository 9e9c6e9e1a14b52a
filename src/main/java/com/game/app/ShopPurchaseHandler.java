/*
 * Picks the payload type by subcode. Subcode 0 decodes an ItemBlob and shows it in
 * MessageBoxPanel, and subcode 1 decodes an ItemRecord and shows item options through MessageBox.
 * Any other subcode only completes the action.
 */
package com.game.app;

import app.chatbox.MessageBoxPanel;
import com.game.battle.MessageBox;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.storage.ItemBlob;
import app.storage.ItemRecord;

final class ShopPurchaseHandler implements PacketListener {
    final MessageRouter owner;

    ShopPurchaseHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        // For example, subcode 2 fails both tests, so the packet body is left unread.
        if(packet.getSubcode() == 0) {
            ItemBlob messages = new ItemBlob();
            packet.deliverTo(messages);
            MessageBoxPanel.getInstance().showMessages(messages);
        } else if(packet.getSubcode() == 1) {
            ItemRecord dataEntry = new ItemRecord();
            packet.deliverTo(dataEntry);
            MessageBox.showItemOptions(dataEntry);
        }

        action.complete();
    }
}
