/*
 * Handler for the guild creation panel that unregisters its owning panel and then marks the action
 * consumed.
 */
package app.guild;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class GuildCreateCancelListener implements PacketListener
{
    final GuildCreatePanel owner;
    
    GuildCreateCancelListener(final GuildCreatePanel owner) {
        this.owner = owner;
    }
    
    public final void onPacket(final Action action) {
        this.owner.unregister();
        action.consume();
    }
}
