/*
 * Decodes each packet into a new Document, makes it GuardManager's profile, asks RankPanel to
 * refresh its cooldown and completes the action.
 */
package com.game.app;

import game.session.GuardManager;
import app.ranking.RankPanel;
import app.data2.Document;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class StatusPacketHandler implements PacketListener {

	final MessageRouter owner;

	StatusPacketHandler(MessageRouter o) {
		owner = o;
	}

	@Override
	public final void onPacket(Action msg) {
		Packet packet = ((PacketMessage) msg).packet;
		// A new Document per packet, so no decoded object is reused between packets.
		Document doc = new Document();
		packet.deliverTo(doc);
		GuardManager.instance.setProfile(doc);
		RankPanel.instance.refreshCooldown();
		msg.complete();
	}
}
