package com.game.app;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.shop.ShopScreen2;
import app.blocks2.GroupBlock;

final class ShopStockHandler implements PacketListener {
	final MessageRouter owner;

	ShopStockHandler(MessageRouter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(final Action msg) {
		PacketMessage message = (PacketMessage)msg;

		Packet packet = message.packet;
		// Each packet decodes into a new GroupBlock handed to setStock. The action is left
		// unconsumed, so the open shop's own dispatcher receives it too.
		GroupBlock stock = new GroupBlock();
		packet.deliverTo(stock);
		ShopScreen2.INSTANCE.setStock(stock);
	}
}
