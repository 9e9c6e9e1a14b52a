/*
 * Handles a counter-record packet for a MessageRouter. The packet is decoded into a new
 * CounterRecord, and the steps commented below then update shared state and the UI.
 */
package com.game.app;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import app.layers.LayerManager;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.item.ItemCode;
import app.ui.menu.MenuManager;
import app.config.CounterRecord;
import app.config.StateRegistry;

final class CounterRecordHandler implements PacketListener {
	final MessageRouter owner;

	CounterRecordHandler(MessageRouter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(final Action message) {
	  PacketMessage packetMessage = (PacketMessage)message;
	  Packet packet = packetMessage.packet;
		// A fresh record is built for each packet, so the registry copies from an object that no
		// earlier packet has filled.
		CounterRecord counterRecord = new CounterRecord();
		packet.deliverTo(counterRecord);
		// Copies the decoded record into the shared registry, pauses menus, then dispatches
		// ItemCode 8200. The action completes last.
		StateRegistry.instance.copyFrom(counterRecord);
		MenuManager.INSTANCE.pause();
		ItemCode itemAction = new ItemCode((short) 8200);
		LayerManager.getInstance().dispatchDown(itemAction);
		message.complete();
	}
}
