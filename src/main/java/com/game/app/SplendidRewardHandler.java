/*
 * Updates the open reward data in ActivityManager from a decoded Group, then sets the highlight on
 * side-bar slot 6 from whether an open reward can be claimed. The claimable check runs on the
 * state after the set or merge. Its result goes to the debug log and drives the highlight, so a
 * false result turns the highlight off.
 */
package com.game.app;

import app.ui.menu.MenuManager;
import app.reward.ActivityManager;
import com.bridatro.logging.Logger;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.data2.Group;

final class SplendidRewardHandler implements PacketListener {
    final MessageRouter owner;

    SplendidRewardHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        Group group = new Group();
        packet.deliverTo(group);
        // Subcode 1 replaces the data, anything else merges into it
        if(packet.getSubcode() == 1) {
            ActivityManager.getInstance().setOpenData(group);
        } else {
            ActivityManager.getInstance().mergeOpenData(group);
        }

        // Read after the update, so a merge that adds a claimable entry turns slot 6 on in the
        // same call.
        boolean claimable = ActivityManager.getInstance().hasOpenClaimable();
        Logger.debug("splendid has reward can receivet:" + claimable);
        MenuManager.INSTANCE.getSideBar().setSlot6Highlight(claimable);
        action.complete();
    }
}
