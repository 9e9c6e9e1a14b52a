/*
 * Click handler that sends a request with opcode 12553 for one guild record, with a body carrying
 * that record's serial and type 1. It then removes the record from the apply panel and marks the
 * action consumed. The record and panel are fixed at construction.
 */
package app.guild;

import app.codec.records.ActorData;
import app.obnofen.GuildRecord;
import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

public final class DeputyAppointListener implements PacketListener
{
    private GuildRecord member;
    private GuildApplyPanel panel;
    
    public DeputyAppointListener(final GuildRecord member, final GuildApplyPanel panel) {
        this.member = member;
        this.panel = panel;
    }
    
    public final void onPacket(final Action action) {
        final Packet outgoing = Packet.newOutgoing((short)12553);
        final ActorData guildData = new ActorData();
        guildData.setSerial(this.member.getSerial());
        guildData.setType(1);
        outgoing.writeBody(guildData);
        GameEngine.getInstance().getConnection().send(outgoing);
        // The entry is removed right after sending, without waiting for any reply.
        this.panel.removeApplication(this.member);
        action.consume();
    }
}
