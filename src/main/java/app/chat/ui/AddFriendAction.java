package app.chat.ui;

import app.codec.records.ActorData;
import app.popup.PopupManager;
import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

/**
 * Action handler for the "Add Friend" button.
 * Sends packet 8260 with opcode 1 to add the target player as a friend.
 */
final class AddFriendAction implements PacketListener {

    final PlayerMenu menu;

    AddFriendAction(PlayerMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onPacket(Action action) {
        ActorData data = new ActorData();
        data.setRequestType(1);
        // Relies on ShowPlayerMenuAction having set menu.target before the menu was shown. A null
        // target throws here.
        data.setOwnerId(menu.target.getRank());

        // The packet is sent before the popup is dismissed and the action completed.
        Packet packet = Packet.newOutgoing((short) 8260);
        packet.writeBody(data);
        GameEngine.getInstance().getConnection().send(packet);

        PopupManager.getInstance().dismiss();
        action.complete();
    }
}
