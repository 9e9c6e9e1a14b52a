package com.game.app;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import game.session.DataSyncManager;

final class DataSyncRefreshHandler implements PacketListener {
  final MessageRouter owner;

  DataSyncRefreshHandler(MessageRouter owner) {
    this.owner = owner;
  }

	@Override
	public final void onPacket(Action msg) {
		PacketMessage message = (PacketMessage)msg;

		Packet packet = message.packet;
		// clearPrimary runs before the packet is decoded into the existing primary object. getPrimary
		// must not be null.
		DataSyncManager.instance.clearPrimary();
		packet.deliverTo(DataSyncManager.instance.getPrimary());
		msg.complete();
	}
}
