/*
 * Handler that unregisters the owning player menu and then marks the action consumed.
 */
package app.guild;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class GuildPanelCloseListener implements PacketListener {
    final PlayerMenu owner;
    
    GuildPanelCloseListener(final PlayerMenu owner) {
        this.owner = owner;
    }
    
    public final void onPacket(final Action action) {
        this.owner.unregister();
        action.consume();
    }
}
