/*
 * Decodes an ExtendedBlock result from the packet and passes it to SealHuntScreen.onHuntResult,
 * then completes the action.
 */
package com.game.app;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import game.ui.sealhunt.SealHuntScreen;
import app.blocks.ExtendedBlock;

final class SealHuntResultHandler implements PacketListener {
	final MessageRouter owner;

	SealHuntResultHandler(MessageRouter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(final Action msg) {
	  PacketMessage message = (PacketMessage)msg;

		ExtendedBlock result = new ExtendedBlock();
	  message.packet.deliverTo(result);
	  SealHuntScreen.INSTANCE.onHuntResult(result);
	  msg.complete();
	}
}
