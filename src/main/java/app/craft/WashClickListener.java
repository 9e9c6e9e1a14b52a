/*
 * Runs when packet event 16423 reaches the wash panel. If the selector still has a partner bound,
 * it rebinds that partner so slots and stone counts are rebuilt. It then sends code 28676 and
 * recycles the action.
 */
package app.craft;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import com.game.battle.ConnectionHelper;

final class WashClickListener implements PacketListener {

    final WashPanel owner;

    WashClickListener(WashPanel panel) {
        owner = panel;
    }

    @Override
    public final void onPacket(Action action) {
        if (owner.equipSelector.getPlayer() != null) {
            owner.setEquip(owner.equipSelector.getPlayer());
        }

        ConnectionHelper.sendCode((short) 28676);

        action.recycle();
    }
}
