/*
 * Decodes a TaggedBlock from the packet, passes it to SealHuntScreen.setHuntData, and then
 * completes the action.
 */
package com.game.app;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import game.ui.sealhunt.SealHuntScreen;
import app.blocks.TaggedBlock;

final class SealHuntDataHandler implements PacketListener {
	final MessageRouter owner;

	SealHuntDataHandler(MessageRouter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action ac) {
		PacketMessage message = (PacketMessage) ac;
		Packet packet = message.packet;
    TaggedBlock block = new TaggedBlock();
    packet.deliverTo(block);
    SealHuntScreen.INSTANCE.setHuntData(block);
    ac.complete();
	}
}
