/*
 * Sends the opcode 8307 request, first through ConnectionHelper and then as a bare packet. It does
 * this only when the join button is active and the drum state exists but is not visible.
 */
package app.brilatia;

import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class LeaveGuildListener implements PacketListener
{
    final BrilaTiaScreen screen;
    
    LeaveGuildListener(final BrilaTiaScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void onPacket(final Action message) {
        if (this.screen.joinButton.isActive() && this.screen.drumState != null && !this.screen.drumState.isVisible()) {
            ConnectionHelper.sendWithValue((short)8307, (short)8308);
            final Packet outgoing = Packet.newOutgoing((short)8307);
            GameEngine.getInstance().getConnection().send(outgoing);
            // Deactivating the join button makes later actions fail the guard above until the
            // button is reactivated, so repeated taps send nothing more.
            this.screen.joinButton.setActive(false);
        }
        message.consume();
    }
}
