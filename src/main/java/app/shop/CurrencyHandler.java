/*
 * Updates one currency label on the shop screen per item event, reading the current value from the
 * session profile. Code 4096 rewrites the silver label, 4097 the gold label, and any other code
 * changes nothing.
 */
package app.shop;

import app.codec.records.EntryRecord;
import app.item.ItemCode;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import game.session.GameSession;

final class CurrencyHandler implements PacketListener {
    final ShopScreen2 shop;

    CurrencyHandler(ShopScreen2 owner) {
        shop = owner;

    }

    @Override
    public final void onPacket(Action action) {
        // The unchecked cast relies on this listener being bound only to ItemCode events, as
        // ShopScreen2 binds it.
        ItemCode event = (ItemCode) action;
        EntryRecord profile = GameSession.INSTANCE.getProfile();
        switch (event.code) {
            case 4096:
                shop.silverLabel.setText("我的银子: " + profile.getSilver());
                break;
            case 4097:
                shop.goldLabel.setText("我的元宝: " + profile.getGold());
        }

    }
}
