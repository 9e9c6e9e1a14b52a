/*
 * Decodes an AwardItem and sets it on the shared LoginRewardDetail. A hidden view is also shown,
 * while a view that is already showing only has its award replaced. The action is completed either
 * way.
 */
package com.game.app;

import client.ui.loginreward.LoginRewardDetail;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.data2.AwardItem;

final class GuildHandler implements PacketListener {
    final MessageRouter owner;

    GuildHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        AwardItem award = new AwardItem();
        packet.deliverTo(award);
        // In both branches setAward runs before any show, so an opened view has the new award.
        if(!LoginRewardDetail.INSTANCE.isShowing()) {
            LoginRewardDetail.INSTANCE.setAward(award);
            LoginRewardDetail.INSTANCE.show();
        } else {
            LoginRewardDetail.INSTANCE.setAward(award);
        }

        action.complete();
    }
}
