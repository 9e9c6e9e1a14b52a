/*
 * Touch handler for the damage panel and its rank list; each tap is passed unchanged to the
 * BossWarView singleton's onTap.
 */
package app.battle2;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class RefreshListener implements PacketListener {
    final WorldBossDamagePanel owner;

    RefreshListener(WorldBossDamagePanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(final Action action) {
        BossWarView.getInstance().onTap(action);
    }
}
