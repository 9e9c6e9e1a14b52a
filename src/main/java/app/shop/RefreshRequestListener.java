/*
 * Sends a bare shop refresh packet when the refresh button fires; the refreshed data comes back
 * through ShopDataListener.
 */
package app.shop;

import com.game.app.GameEngine;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class RefreshRequestListener implements PacketListener{
	final ShopScreen shop;
	
	RefreshRequestListener(ShopScreen shop){
		this.shop = shop;
	}
	
	@Override
	public final void onPacket(Action action) {
		/**
		 * 发送商店刷新 请求 
		 */
		Packet packet = Packet.newOutgoing((short)8322);
		GameEngine.getInstance().getConnection().send(packet);
	}

}
