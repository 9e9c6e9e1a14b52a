/*
 * Handler for the settings panel's corner close button; it unregisters the panel and consumes the
 * action, the same as the cancel button does.
 */
package app.guild;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class CloseListener implements PacketListener {
    final GuildSettingsPanel panel;

    CloseListener(GuildSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action action) {
        this.panel.unregister();
        action.consume();
    }
}
