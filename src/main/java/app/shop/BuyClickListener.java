/*
 * Handles a press on a shop slot's buy button. When the button is enabled, it checks the bag for a
 * free slot and the silver against the item's price, shows a toast on failure, and otherwise sends
 * a purchase packet carrying the item.
 */
package app.shop;

import app.codec.records.EntryRecord;

import com.game.app.GameEngine;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

import game.session.GameSession;

final class BuyClickListener implements PacketListener{
	final ShopItemSlot slot;
	
	BuyClickListener(ShopItemSlot slot){
		this.slot = slot;
	}
	
	@Override
	public final void onPacket(Action action) {
		EntryRecord profile = GameSession.INSTANCE.getProfile();
		
		if(slot.buyButton.isEnabled()){
			if(profile.getFreeSlots() == 0)
				GameEngine.showToast("你的背包满了,无法购买!");
			else if(profile.getSilver() < slot.item.getAttributes().getCount())
				GameEngine.showToast("你的银子不足!");
			else{
				/**
				 * 发送购买 请求 
				 */
				Packet packet = Packet.newOutgoing((short)8321);
				slot.item.clearFlags();
				// The outgoing item carries only flag 2, whatever flags it held before.
				slot.item.addFlags(2);
				packet.writeBody(slot.item);
				GameEngine.getInstance().getConnection().send(packet);
				// The button stays disabled until a shop data packet enables it again through its
				// tag bit.
				slot.buyButton.setEnabled(false);
			}
		}
	}
}
