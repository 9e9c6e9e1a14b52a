/*
 * Bound in PelteNorScreen to the action encoded from ItemCode 12293. It calls
 * ConnectionHelper.disconnect and then finishes the action, and it accepts a null action.
 */
package app.peltenor;

import com.game.battle.ConnectionHelper;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class CloseListener implements PacketListener {
    final PelteNorScreen owner;
    CloseListener(final PelteNorScreen owner) {
        this.owner = owner;
    }
    @Override
    public final void onPacket(final Action action) {
        ConnectionHelper.disconnect();
        if (action != null) {
            action.finish();
        }
    }
}
