/*
 * Closes the partner detail popup from its return button: it dismisses whatever popup PopupManager
 * holds, then finishes the action.
 */
package app.partner;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.popup.PopupManager;

final class BackClickListener implements PacketListener {
    final PartnerDetailPanel panel;

    BackClickListener(PartnerDetailPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action action) {

        PopupManager.getInstance().dismiss();
        action.finish();
    }
}
