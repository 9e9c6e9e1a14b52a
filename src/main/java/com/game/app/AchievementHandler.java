/*
 * Decodes the packet body into a new SlotList and passes that list to the shared SkillData
 * instance through applyUpdates. It then marks the action complete.
 */
package com.game.app;

import app.skill2.SkillData;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.codec.containers.SlotList;

final class AchievementHandler implements PacketListener {
    final MessageRouter owner;

    AchievementHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        SlotList dataEntry = new SlotList();
        packet.deliverTo(dataEntry);
        SkillData.instance.applyUpdates(dataEntry);
        action.complete();
    }
}
