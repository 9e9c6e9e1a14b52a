/*
 * Decodes a chat packet into one TaggedText and adds that same object to the chat toolbar and the
 * chat panel. It is also added to the boss-war view's toolbar, but only while that view is
 * showing. The action is completed afterwards.
 */
package com.game.app;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.battle2.BossWarView;
import app.chat.ui.ChatPanel;
import app.chat.ui.ChatToolbar;
import app.text.TaggedText;

final class ChatTextHandler implements PacketListener {
	final MessageRouter owner;

	ChatTextHandler(MessageRouter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action ac) {
		// The cast requires the action to be a PacketMessage.
		PacketMessage message = (PacketMessage) ac;
		Packet packet = message.packet;
    TaggedText text = new TaggedText();
    packet.deliverTo(text);
    ChatToolbar.instance.addMessage(text);
    ChatPanel.instance.addMessage(text);
    if (BossWarView.getInstance().isShowing()) {
      BossWarView.getInstance().getChatToolbar().addMessage(text);
    }
    ac.complete();
	}
}
