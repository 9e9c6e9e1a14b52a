/*
 * Sends an exchange request for the slot's index across all pages (slot 3 on page 2 gives 3 + 8 =
 * 11) only when the button is active; the action always completes.
 */
package app.shop2;

import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * 兑换按钮事件监听器
 * 
 * 
 */
final class ExchangeListener implements PacketListener {
	final ItemSlot slot;

	ExchangeListener(ItemSlot slot) {
		this.slot = slot;
	}

	@Override
	public final void onPacket(Action action) {

		if (slot.exchangeButton.isActive()) {
			RotorScreen.getInstance().requestExchange(
					slot.getSlotIndex() + (slot.shop.pageButton
							.getCurrentPage() - 1) * 8);
		}

		action.done();
	}
}
