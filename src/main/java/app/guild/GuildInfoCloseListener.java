/*
 * Close-button handler for the guild info panel that unregisters the owning panel and then marks
 * the action consumed.
 */
package app.guild;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class GuildInfoCloseListener implements PacketListener
{
    final GuildInfoPanel owner;
    
    GuildInfoCloseListener(final GuildInfoPanel owner) {
        this.owner = owner;
    }
    
    public final void onPacket(final Action action) {
        this.owner.unregister();
        action.consume();
    }
}
