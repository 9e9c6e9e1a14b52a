/*
 * Sends an opcode 8313 record whose enabled flag tells whether the auto-join toggle currently
 * returns a selection, then moves the chat log over the toggle.
 */
package app.brilatia;

import app.records.ExtendedRecord;
import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class RefreshSlotListener implements PacketListener
{
    final BrilaTiaScreen screen;
    
    RefreshSlotListener(final BrilaTiaScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void onPacket(final Action message) {
        final byte[] payload = this.screen.autoJoinToggle.getSelectedIndices();
        final Packet outgoing = Packet.newOutgoing((short)8313);
        final ExtendedRecord body = new ExtendedRecord();
        // A null selection means disabled; any non-null array, even an empty one, counts as
        // enabled.
        body.setEnabled(payload != null);
        body.addFlags(64);
        outgoing.writeBody(body);
        GameEngine.getInstance().getConnection().send(outgoing);
        this.screen.chatLog.placeOver(this.screen.autoJoinToggle.getContentBounds());
    }
}
