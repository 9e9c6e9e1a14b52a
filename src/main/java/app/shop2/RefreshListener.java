package app.shop2;

import app.codec.records.EntryRecord;
import app.item.ItemCode;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import game.session.GameSession;

/**
 * 刷新银子、元宝显示
 * 
 */
final class RefreshListener implements PacketListener {
	final ShopPanel shop;

	RefreshListener(ShopPanel shop) {
		this.shop = shop;
	}

	@Override
	public final void onPacket(Action action) {

		// Assumes every action reaching this listener is an ItemCode. Types other than 4096 and 4097
		// are ignored, and values are reread from the session profile.
		ItemCode dp = (ItemCode) action;
		EntryRecord record = GameSession.INSTANCE.getProfile();

		switch (dp.code) {
		case 4097:
			shop.ingotLabel.setText("我的元宝:" + record.getIngots());
			break;
		case 4096:
			shop.silverLabel.setText("我的银子:" + record.getSilver());
			break;
		}
	}
}
