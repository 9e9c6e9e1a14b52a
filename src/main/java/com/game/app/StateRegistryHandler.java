/*
 * Decodes the packet directly into the shared StateRegistry instance, overwriting it in place, and
 * then completes the action.
 */
package com.game.app;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import app.config.StateRegistry;

final class StateRegistryHandler implements PacketListener {
	final MessageRouter owner;

	StateRegistryHandler(MessageRouter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action a) {
		PacketMessage message = (PacketMessage) a;
		message.packet.deliverTo(StateRegistry.instance);
		a.complete();
	}
}
