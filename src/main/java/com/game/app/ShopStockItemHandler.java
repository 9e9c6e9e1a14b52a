package com.game.app;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.shop.ShopScreen2;
import app.blocks2.GroupBlock;

final class ShopStockItemHandler implements PacketListener {
	final MessageRouter owner;

	ShopStockItemHandler(MessageRouter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action msg) {
	  PacketMessage message = (PacketMessage)msg;

	  Packet packet = message.packet;
		// Decodes a single stock entry into a new GroupBlock for putStockItem, unlike
		// ShopStockHandler, which passes the whole stock. Left unconsumed like that one.
		GroupBlock stockItem = new GroupBlock();
		packet.deliverTo(stockItem);
		ShopScreen2.INSTANCE.putStockItem(stockItem);
	}
}
