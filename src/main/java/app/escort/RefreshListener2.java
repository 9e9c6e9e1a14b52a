/*
 * Updates one balance label on EscortScreen when an item-code action arrives: 4096 rewrites silver
 * and 4097 rewrites gold. Both values are read from the session profile and formatted by
 * RoleStatePanel.toText. Other codes are ignored, and no branch finishes the action.
 */
package app.escort;

import app.chatbox.RoleStatePanel;
import app.codec.records.EntryRecord;
import app.item.ItemCode;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import game.session.GameSession;

final class RefreshListener2 implements PacketListener {
    final EscortScreen outer;

    RefreshListener2(EscortScreen screen) {
        this.outer = screen;
    }

    @Override
    public final void onPacket(Action action) {
        ItemCode itemMessage = (ItemCode) action;
        EntryRecord profile = GameSession.INSTANCE.getProfile();
        switch (itemMessage.code) {
            case 4096:
                this.outer.silverLabel.setText(RoleStatePanel.toText(profile.getSilver()));
                return;
            case 4097:
                this.outer.goldLabel.setText(RoleStatePanel.toText(profile.getGold()));
                return;
            default:
                return;
        }
    }
}
