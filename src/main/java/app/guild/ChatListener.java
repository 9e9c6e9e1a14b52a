/*
 * Member menu action that opens a whisper in ChatPanel using the selected member's serial and
 * name. It then closes GuildInfoPanel if that panel is registered, closes the member menu and
 * dismisses the action.
 */
package app.guild;

import app.chat.ui.ChatPanel;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ChatListener implements PacketListener {

    final GuildMemberMenu owner;

    ChatListener(GuildMemberMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        ChatPanel.instance.openWhisper(this.owner.member.getSerial(), this.owner.member.getName());
        if (GuildInfoPanel.INSTANCE.isRegistered()) {
            GuildInfoPanel.INSTANCE.unregister();
        }

        this.owner.unregister();
        action.dismiss();
    }
}
