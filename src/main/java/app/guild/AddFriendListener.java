/*
 * Click handler for the guild member menu. It sends packet 8260, whose body holds the selected
 * member's serial with request type 1, then dismisses the action and closes the menu.
 */
package app.guild;

import app.codec.records.ActorData;
import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class AddFriendListener implements PacketListener {

    final GuildMemberMenu owner;

    AddFriendListener(GuildMemberMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = Packet.newOutgoing((short) 8260);
        ActorData data = new ActorData();
        // owner.member is assigned by GuildMemberMenu.showAt, so this handler relies on the menu
        // having been shown first.
        data.setTargetId(this.owner.member.getSerial());
        data.setRequestType(1);
        packet.writeBody(data);
        GameEngine.getInstance().getConnection().send(packet);
        action.dismiss();
        this.owner.unregister();
    }
}
