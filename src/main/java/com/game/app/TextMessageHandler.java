/*
 * Decodes a TextByteMessage from the packet, posts its text to MessageBanner and completes the
 * action.
 */
package com.game.app;

import app.overlay.MessageBanner;
import message.dialog.TextByteMessage;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class TextMessageHandler implements PacketListener {

	final MessageRouter owner;

	TextMessageHandler(MessageRouter o) {
		owner = o;
	}

	@Override
	public final void onPacket(Action msg) {
		Packet packet = ((PacketMessage) msg).packet;
		TextByteMessage tm = new TextByteMessage();
		packet.deliverTo(tm);
		String text = tm.getText();
		tm.getByteValue();
		MessageBanner.post(text);
		msg.complete();
	}
}
