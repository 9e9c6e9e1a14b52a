/*
 * Decodes an ExtendedBlock from the packet and passes it to SealHuntScreen.onHuntResult, then
 * completes the action. The steps match those of SealHuntResultHandler.
 */
package com.game.app;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import game.ui.sealhunt.SealHuntScreen;
import app.blocks.ExtendedBlock;

final class SealHuntResultHandler2 implements PacketListener {
	final MessageRouter owner;

	SealHuntResultHandler2(MessageRouter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(final Action msg) {
		PacketMessage message = (PacketMessage)msg;

		Packet packet = message.packet;
    ExtendedBlock result = new ExtendedBlock();
    packet.deliverTo(result);
    SealHuntScreen.INSTANCE.onHuntResult(result);
		msg.complete();
	}
}
