/*
 * Click handler for the damage panel's header: when contentPanel exists it flips the content
 * between shown and hidden, then calls consume on any non-null action.
 */
package app.battle2;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class PanelToggleListener implements PacketListener {
    final WorldBossDamagePanel owner;

    PanelToggleListener(WorldBossDamagePanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(final Action action) {
        if (owner.contentPanel != null)
            owner.setContentVisible(!owner.contentPanel.isVisible());
        if (action != null) {
            action.consume();
        }
    }
}
