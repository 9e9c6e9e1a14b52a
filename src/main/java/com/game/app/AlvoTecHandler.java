/*
 * Reacts to a login reward packet: it logs the packet's subcode, opens the shared
 * LoginRewardPanel, and then hands the raw packet to the panel. It then completes the action.
 */
package com.game.app;

import client.ui.loginreward.LoginRewardPanel;
import com.bridatro.logging.Logger;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class AlvoTecHandler implements PacketListener {
    final MessageRouter owner;

    AlvoTecHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        Logger.debug("receive 登录奖励:" + (int) packet.getSubcode());
        // show() runs before onPacket, so the panel gets the packet data while it is already
        // showing.
        LoginRewardPanel.INSTANCE.show();
        LoginRewardPanel.INSTANCE.onPacket(packet);
        action.complete();
    }
}
