package com.game.app;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import app.layers.LayerManager;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.item.ItemCode;
import game.session.GameSession;
import app.codec.records.ItemRecord;

/**
 * Applies a decoded ItemRecord to the session. It then dispatches ItemCode 8191 down the layers
 * and only afterwards completes the action.
 */
final class ItemRecordHandler implements PacketListener {
	final MessageRouter owner;

	ItemRecordHandler(MessageRouter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(final Action msg) {
		PacketMessage message = (PacketMessage) msg;
		Packet packet = message.packet;
		ItemRecord record = new ItemRecord();
		packet.deliverTo(record);
	  GameSession.INSTANCE.applyUpdate(record);
	  LayerManager.getInstance().dispatchDown(new ItemCode((short) 8191));
		msg.complete();
	}

	
}
