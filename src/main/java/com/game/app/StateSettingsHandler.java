/*
 * Decodes the packet into the registry's existing settings object, so settings must be non-null.
 * The action is completed afterwards.
 */
package com.game.app;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.config.StateRegistry;

final class StateSettingsHandler implements PacketListener {
	final MessageRouter owner;

	StateSettingsHandler(MessageRouter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action ac) {
		PacketMessage message = (PacketMessage) ac;
		Packet packet = message.packet;
		packet.deliverTo(StateRegistry.instance.settings);
		ac.complete();
	}
}
