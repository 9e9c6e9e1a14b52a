/*
 * Listener shared by both balance codes that FarmScreen registers.
 */
package app.farm2;

import app.chatbox.RoleStatePanel;
import app.codec.records.EntryRecord;
import engine.core.action.Action;
import app.item.ItemCode;
import d.a.listener.PacketListener;
import app.ui.draw.BlinkingText;
import game.session.GameSession;

/**
 * Refreshes the silver label on 4096 and the gold (coin label) on 4097 from the session
 * profile. Other opcodes are ignored.
 */
final class LabelRefreshHandler implements PacketListener
{
    final FarmScreen farmScreen;

    LabelRefreshHandler(FarmScreen farmScreen)
    {
        this.farmScreen = farmScreen;
    }

    @Override
    public final void onPacket(Action action)
    {
        // The cast expects ItemCode actions, which FarmScreen guarantees by registering this only
        // for ItemCode.encode values. Balances are read from the session profile, not from the
        // action, so the profile must already hold the new values.
        ItemCode it = (ItemCode)action;
        EntryRecord pi = GameSession.INSTANCE.getProfile();
        switch (it.code) {
        case 4096:
            ((BlinkingText)this.farmScreen.silverLabel.getView()).setText(RoleStatePanel.toText(pi.getSilver()));
            break;
        case 4097:
            ((BlinkingText)this.farmScreen.coinLabel.getView()).setText(RoleStatePanel.toText(pi.getGold()));
            break;
        }
    }
}
