package app.chat.ui;

import app.partner.ui.TeamWindow;
import app.popup.PopupManager;
import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * Action handler for the "View Item" button.
 * Opens the team window for the target player together with its timestamp.
 */
final class ViewItemAction implements PacketListener {

    final PlayerMenu menu;

    ViewItemAction(PlayerMenu menu) {
        this.menu = menu;
    }

    /**
     * Passes the timestamp with the rank. ShowPlayerMenuAction highlights this button only when
     * that timestamp is above zero.
     */
    @Override
    public final void onPacket(Action action) {
        // Open team window with the target's timestamp
        TeamWindow.openWithId(this.menu.target.getRank(), this.menu.target.getTimestamp());

        // Dismiss the popup
        PopupManager.getInstance().dismiss();
        action.complete();
    }
}
