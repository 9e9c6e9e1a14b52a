/*
 * Decodes an ItemEntryList and applies it to the shared TaskCache. It refreshes the friend list if
 * FriendListPanel is open and passes any tag in the list to the panel as its pending count. It
 * then completes the action.
 */
package com.game.app;

import game.session.TaskCache;
import app.friend.menu.FriendListPanel;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.codec.records.ItemEntryList;

final class MailListHandler implements PacketListener {
    final MessageRouter owner;

    MailListHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        ItemEntryList dataEntry = new ItemEntryList();
        packet.deliverTo(dataEntry);
        TaskCache.instance.apply(dataEntry);
        // The refresh runs after TaskCache.apply, so an open panel is refreshed only once the new
        // entries have been applied.
        if(FriendListPanel.INSTANCE.isShowing()) {
            FriendListPanel.INSTANCE.refreshFriendList();
        }

        if(dataEntry.hasTag()) {
            FriendListPanel.INSTANCE.setPendingCount(dataEntry.getTag());
        }

        action.complete();
    }
}
