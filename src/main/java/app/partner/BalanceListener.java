/*
 * Updates the dice window's currency header when a balance event arrives, reading fresh values
 * from the session profile rather than from the event itself; PartnerDiceView registers one
 * instance of this listener for both codes 4096 and 4097.
 */
package app.partner;

import app.item.ItemCode;
import app.codec.records.EntryRecord;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import game.session.GameSession;

final class BalanceListener implements PacketListener
{
    final PartnerDiceView view;
    BalanceListener(final PartnerDiceView view) {
        super();
        this.view=view;
    }
    
    @Override
    public final void onPacket(final Action action) {
        // The action must be an ItemCode, or this cast throws.
        final ItemCode event = (ItemCode)action;
        final EntryRecord role = GameSession.INSTANCE.getProfile();
        // Codes other than 4096 and 4097 match no case and change nothing.
        switch (event.code) {
            case 4096: {
                this.view.silverLabel.setText("\u6211\u7684\u94f6\u5b50:" + role.getSilver());
                break;
            }
            case 4097: {
                this.view.yuanbaoLabel.setText("\u6211\u7684\u5143\u5b9d:" + role.getYuanbao());
                break;
            }
        }
    }
}
