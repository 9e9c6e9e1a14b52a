/*
 * Decodes each incoming packet into a fresh AwardInfo, hands it to GuardManager.applyProfile and
 * completes the action.
 */
package com.game.app;

import game.session.GuardManager;
import app.data2.AwardInfo;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class FlagPacketHandler implements PacketListener {

	final MessageRouter owner;

	FlagPacketHandler(MessageRouter o) {
		owner = o;
	}

	@Override
	public final void onPacket(Action msg) {
		Packet packet = ((PacketMessage) msg).packet;
		// A new AwardInfo per packet, so no decoded object is reused between packets.
		AwardInfo rd = new AwardInfo();
		packet.deliverTo(rd);
		GuardManager.instance.applyProfile(rd);
		msg.complete();
	}
}
