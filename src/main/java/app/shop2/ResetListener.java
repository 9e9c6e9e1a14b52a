package app.shop2;

import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * 页数切换事件监听器
 * 
 * 
 */
final class ResetListener implements PacketListener {
	final ShopPanel shop;

	ResetListener(ShopPanel shop) {
		this.shop = shop;
	}

	@Override
	public final void onPacket(Action ta) {
		// 填充物品图标、数量
		shop.fillSlots();

		// The action may be null, so done() is called only when one exists.
		if (ta != null) {
			ta.done();
		}
	}
}
