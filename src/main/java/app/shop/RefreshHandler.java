/*
 * Reloads the shop's embedded bag panel when item event 8198 arrives; the action is not finished
 * here.
 */
package app.shop;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class RefreshHandler implements PacketListener {
    final ShopScreen2 shop;

    RefreshHandler(ShopScreen2 owner) {
        shop = owner;

    }

    @Override
    public final void onPacket(Action action) {
        if (shop.bagPanel != null) {
            shop.bagPanel.refreshItems();
        }

    }
}
