/*
 * Decodes a HeaderBlock from the packet and loads it into the shared TaskCache. When the block
 * carries a tag, that tag is passed to FriendListPanel as its pending count. It then completes the
 * action.
 */
package com.game.app;

import game.session.TaskCache;
import app.friend.menu.FriendListPanel;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.codec.records.HeaderBlock;

final class BattleInfoHandler implements PacketListener {
    final MessageRouter owner;

    BattleInfoHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        HeaderBlock dataPayload = new HeaderBlock();
        packet.deliverTo(dataPayload);
        TaskCache.instance.load(dataPayload);
        // Without a tag, the panel's pending count is left as it was.
        if(dataPayload.hasTag()) {
            FriendListPanel.INSTANCE.setPendingCount(dataPayload.getTag());
        }

        action.complete();

    }
}
