/*
 * Decodes a CompactProfile from the packet, passes it to GuardManager.applyGuardUpdate, and then
 * completes the action.
 */
package com.game.app;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import game.session.GuardManager;
import app.serial.CompactProfile;

final class GuardUpdateHandler implements PacketListener {
  final MessageRouter owner;

  GuardUpdateHandler(MessageRouter owner) {
    this.owner = owner;
  }

  @Override
  public final void onPacket(Action action) {
    PacketMessage pmsg = (PacketMessage) action;
    Packet packet = pmsg.packet;

    CompactProfile update = new CompactProfile();
    packet.deliverTo(update);
    GuardManager.instance.applyGuardUpdate(update);
    action.complete();
  }
}
