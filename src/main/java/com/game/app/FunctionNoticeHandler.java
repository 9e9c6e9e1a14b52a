/*
 * Decodes an EntryList of function notices and adds each entry, in array order, to the
 * FunctionNoticePanel. The action is completed afterwards.
 */
package com.game.app;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.notice.FunctionNoticePanel;
import app.config.EntryList;

final class FunctionNoticeHandler implements PacketListener {
	final MessageRouter owner;

	FunctionNoticeHandler(MessageRouter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action a) {
		PacketMessage message = (PacketMessage)a;
		Packet packet = message.packet;
		EntryList notices = new EntryList();
		packet.deliverTo(notices);
    // An empty entry array adds nothing. getEntries is called again on each pass.
    for (int index = 0; index < notices.getEntries().length; index++) {
      FunctionNoticePanel.getInstance().addItem(notices.getEntries()[index]);
    }
		a.complete();
	}
}
