/*
 * Opens a whisper in the chat panel to the menu's player by id and name. It then consumes the
 * action and closes the owning menu.
 */
package app.guild;

import app.chat.ui.ChatPanel;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class GuildShareListener implements PacketListener
{
    final PlayerMenu owner;
    
    GuildShareListener(final PlayerMenu owner) {
        this.owner = owner;
    }
    
    public final void onPacket(final Action action) {
        ChatPanel.instance.openWhisper(this.owner.player.getId(), this.owner.player.getName());
        action.consume();
        this.owner.unregister();
    }
}
