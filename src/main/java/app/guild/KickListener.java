/*
 * Member menu action that sends packet 12554, whose body holds the selected member's serial with
 * request type 1. It then dismisses the action, closes the menu, and finally passes the pair
 * 8249/12581 to ConnectionHelper.sendWithValue.
 */
package app.guild;

import app.codec.records.ActorData;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class KickListener implements PacketListener {

    final GuildMemberMenu owner;

    KickListener(GuildMemberMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = Packet.newOutgoing((short) 12554);
        ActorData data = new ActorData();
        data.setTargetId(this.owner.member.getSerial());
        data.setRequestType(1);
        packet.writeBody(data);
        GameEngine.getInstance().getConnection().send(packet);
        action.dismiss();
        this.owner.unregister();
        // Runs after the menu is closed, so it does not depend on menu state.
        ConnectionHelper.sendWithValue((short) 8249, (short) 12581);
    }
}
