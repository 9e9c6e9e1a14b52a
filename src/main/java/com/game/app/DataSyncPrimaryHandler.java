/*
 * Decodes the packet into a new Frame, passes it to DataSyncManager.setPrimary, and then completes
 * the action.
 */
package com.game.app;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import game.session.DataSyncManager;
import app.layout.Frame;

final class DataSyncPrimaryHandler implements PacketListener {
	final MessageRouter owner;

	DataSyncPrimaryHandler(MessageRouter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action a) {
		PacketMessage message = (PacketMessage)a;
		Packet p = message.packet;
    Frame frame = new Frame();
    p.deliverTo(frame);
    DataSyncManager.instance.setPrimary(frame);
		a.complete();		
	}
}
