/*
 * Decodes a dungeon Descriptor from the packet, hands it to LoadingScreen.startDungeon, and then
 * completes the action.
 */
package com.game.app;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.battle3.LoadingScreen;
import app.data3.Descriptor;

final class DungeonStartHandler implements PacketListener {
	final MessageRouter owner;

	DungeonStartHandler(MessageRouter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action ac) {
		PacketMessage message = (PacketMessage) ac;
		Packet packet = message.packet;
		Descriptor dungeon = new Descriptor();
		packet.deliverTo(dungeon);
		LoadingScreen.instance.startDungeon(dungeon);
		ac.complete();
	}
}
