/*
 * On its event the pill panel is refreshed, and if a reset request is still pending, the reset
 * button is turned off and that pending flag is cleared.
 */
package app.partner.ui;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class CancelListener implements PacketListener {
    final PillPanel panel;

    CancelListener(PillPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action action)
    {
        this.panel.refresh();
        if (this.panel.pendingUse) {
            this.panel.resetButton.setActive(false);
            this.panel.pendingUse = false;
        }
    }
}
