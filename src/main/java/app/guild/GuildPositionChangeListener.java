/*
 * Sends a position-change request for one target serial, with the opcode chosen by mode: 12556 for
 * mode 0 and 12559 for mode 1. Each body is an ActorData carrying the serial and type 1. Mode 1
 * also unregisters the assign-role dialog. Any other mode sends nothing.
 */
package app.guild;

import app.codec.records.ActorData;
import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

public final class GuildPositionChangeListener implements PacketListener {
    private int targetId;
    private byte mode;
    
    public GuildPositionChangeListener(final int targetId, final byte mode) {
        this.targetId = targetId;
        this.mode = mode;
    }
    
    public final void onPacket(final Action action) {
        switch (this.mode) {
            case 0: {
                final Packet outgoing = Packet.newOutgoing((short)12556);
                final ActorData guildData = new ActorData();
                guildData.setSerial(this.targetId);
                guildData.setType(1);
                outgoing.writeBody(guildData);
                GameEngine.getInstance().getConnection().send(outgoing);
                break;
            }
            case 1: {
                final Packet outgoing = Packet.newOutgoing((short)12559);
                final ActorData guildData = new ActorData();
                guildData.setSerial(this.targetId);
                guildData.setType(1);
                outgoing.writeBody(guildData);
                GameEngine.getInstance().getConnection().send(outgoing);
                // Only mode 1 closes the dialog. After a mode 0 send the dialog stays as it is.
                AssignRoleDialog.INSTANCE.unregister();
                break;
            }
        }
        // A null action is allowed and skipped, so callers may invoke onPacket without one.
        if (action != null) {
            action.consume();
        }
    }
}
