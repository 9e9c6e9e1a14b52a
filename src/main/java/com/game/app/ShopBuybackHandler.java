package com.game.app;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.shop.ShopScreen2;
import app.blocks2.GroupBlock;

final class ShopBuybackHandler implements PacketListener {
	final MessageRouter owner;

	ShopBuybackHandler(MessageRouter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action a) {
		PacketMessage action = (PacketMessage) a;

		Packet packet = action.packet;
		// Decodes the buyback list into a fresh GroupBlock and hands it to the shop screen. Left
		// unconsumed, so the open shop's own dispatcher receives it too.
		GroupBlock buyback = new GroupBlock();
		packet.deliverTo(buyback);
		ShopScreen2.INSTANCE.setBuybackItems(buyback);
	}
}
