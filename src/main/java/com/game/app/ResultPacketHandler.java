package com.game.app;

import game.session.GuardManager;
import app.serial.Profile;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class ResultPacketHandler implements PacketListener {

	final MessageRouter owner;

	ResultPacketHandler(MessageRouter o) {
		owner = o;
	}

	@Override
	public final void onPacket(Action msg) {
		// Each packet decodes into a new Profile that GuardManager keeps as the guard.
		Packet packet = ((PacketMessage) msg).packet;
		Profile profile = new Profile();
		packet.deliverTo(profile);
		GuardManager.instance.setGuard(profile);
		msg.complete();
	}
}
