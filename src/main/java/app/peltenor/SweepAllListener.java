/*
 * Sends opcode 1545 with the selected category's version as subcode, but only when sweep-all is
 * active and PelteNorListPanel has a selected stage. Otherwise it returns without finishing the
 * action.
 */
package app.peltenor;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class SweepAllListener implements PacketListener {

    final PelteNorListPanel owner;

    SweepAllListener(final PelteNorListPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(final Action action) {
        if (this.owner.sweepAllButton.isActive() && this.owner.selectedStage != null) {
            final Packet pk = Packet.newOutgoing((short) 1545);
            pk.setSubcode(this.owner.selectedStage.getVersion());
            GameEngine.getInstance().getConnection().send(pk);
            action.finish();
        }
    }
}
