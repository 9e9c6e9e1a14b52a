/*
 * Click handler that closes the guild settings panel by unregistering it, then consumes the action
 * so it goes no further.
 */
package app.guild;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class CancelListener implements PacketListener {
    final GuildSettingsPanel panel;

    CancelListener(GuildSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action action) {
        this.panel.unregister();
        action.consume();
    }
}
