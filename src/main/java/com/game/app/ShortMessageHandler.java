/*
 * Decodes a ShortMessage and branches on its short value. Values 8292 and 16411 enable
 * MergeAction, and every other value is dispatched down the layers as a ShortItemAction. The
 * action completes in both cases.
 */
package com.game.app;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import app.layers.LayerManager;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import events.ui.actions.ShortItemAction;
import game.ui.sealhunt.MergeAction;
import message.dialog.ShortMessage;

final class ShortMessageHandler implements PacketListener {
	final MessageRouter owner;

	ShortMessageHandler(MessageRouter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action ac) {
		PacketMessage message = (PacketMessage) ac;
		Packet packet = message.packet;
		ShortMessage sMessage = new ShortMessage();
		packet.deliverTo(sMessage);
		// For example, 8292 only enables merging and dispatches nothing, while 100 dispatches
		// ShortItemAction(100).
		switch (sMessage.getShortValue()) {
			case 8292:
			case 16411:
				MergeAction.setEnabled(true);
				break;

			default:
        ShortItemAction action = new ShortItemAction(sMessage.getShortValue());
        LayerManager.getInstance().dispatchDown(action);
        break;
		}

		ac.complete();
	}
}
