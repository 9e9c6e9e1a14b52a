/*
 * Refreshes the forge window's currency labels when a balance event arrives. Code 4096 rewrites
 * the silver label and 4097 the gold label, both from the current session profile, and any other
 * code is ignored.
 */
package app.craft;

import app.codec.records.EntryRecord;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.item.ItemCode;
import game.session.GameSession;

final class BalanceListener implements PacketListener {

    final ForgeScreen owner;

    BalanceListener(ForgeScreen screen) {
        owner = screen;
    }

    @Override
    public final void onPacket(Action action) {
        // The action must be an ItemCode, since the cast throws ClassCastException for any other
        // Action type.
        ItemCode event = (ItemCode) action;
        EntryRecord profile = GameSession.INSTANCE.getProfile();
        switch (event.code) {
            case 4096:
                owner.bankLabel.setText("我的银子:" + profile.getSilver());
                break;
            case 4097:
                owner.goldLabel.setText("我的元宝:" + profile.getGold());
                break;
            default:
                break;
        }
    }

}
