/*
 * Close-button handler for GuildMemberMenu: it unregisters the menu and dismisses the action
 * without sending any packet.
 */
package app.guild;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class CloseMenuListener implements PacketListener {

    final GuildMemberMenu owner;

    CloseMenuListener(GuildMemberMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        this.owner.unregister();
        action.dismiss();
    }
}
