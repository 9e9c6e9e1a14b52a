/*
 * Opens the guide selected by the packet's subcode through GuideState.openGuide, reading nothing
 * else from the packet, then completes the action.
 */
package com.game.app;

import app.guide.GuideState;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;

final class VersionNotifyHandler implements PacketListener {
    final MessageRouter owner;

    VersionNotifyHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        GuideState.openGuide(((PacketMessage)action).packet.getSubcode());
        action.complete();
    }
}
