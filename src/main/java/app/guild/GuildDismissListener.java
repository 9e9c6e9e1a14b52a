package app.guild;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class GuildDismissListener implements PacketListener
{
    final PlayerMenu owner;
    
    GuildDismissListener(final PlayerMenu owner) {
        this.owner = owner;
    }
    
    /**
     * Changes the player's record in place, marking it pending and setting type 1, before writing
     * it into opcode 8260. It then closes the menu.
     */
    public final void onPacket(final Action action) {
        final Packet outgoing = Packet.newOutgoing((short)8260);
        this.owner.player.prepare();
        this.owner.player.setType(1);
        outgoing.writeBody(this.owner.player);
        GameEngine.getInstance().getConnection().send(outgoing);
        action.consume();
        this.owner.unregister();
    }
}
