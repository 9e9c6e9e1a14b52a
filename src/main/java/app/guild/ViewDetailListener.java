/*
 * Member menu action that opens TeamWindow's own instance when the selected member's serial equals
 * the current profile id, and otherwise calls TeamWindow.open with that serial. In both cases it
 * closes the member menu, closes GuildInfoPanel if that panel is registered, and dismisses the
 * action.
 */
package app.guild;

import app.partner.ui.TeamWindow;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import game.session.GameSession;

final class ViewDetailListener implements PacketListener {

    final GuildMemberMenu owner;

    ViewDetailListener(GuildMemberMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        if (GameSession.INSTANCE.getProfile().getId() == this.owner.member.getSerial()) {
            TeamWindow.ownInstance.show();
            this.owner.unregister();
        } else {
            TeamWindow.open(this.owner.member.getSerial());
            this.owner.unregister();
        }

        if (GuildInfoPanel.INSTANCE.isRegistered()) {
            GuildInfoPanel.INSTANCE.unregister();
        }

        action.dismiss();
    }
}
