package com.game.app;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.ui.menu.MenuManager;
import app.config.ShortGrid;
import app.config.StateRegistry;

/**
 * Decodes a ShortGrid of state updates and applies it to the StateRegistry. It then pauses
 * MenuManager and completes the action.
 */
final class StateUpdateHandler implements PacketListener {
	final MessageRouter owner;

	StateUpdateHandler(MessageRouter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action a) {
		PacketMessage m = (PacketMessage) a;
		Packet p = m.packet;

		ShortGrid updates = new ShortGrid();
		p.deliverTo(updates);
	  StateRegistry.instance.applyStateUpdates(updates);
		MenuManager.INSTANCE.pause();
		a.complete();
	}
}
