package app.chat.ui;

import app.partner.ui.TeamWindow;
import app.popup.PopupManager;
import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * Action handler for the "View Profile" button.
 * Opens the team/player profile window for the target player.
 */
final class ViewProfileAction implements PacketListener {

    final PlayerMenu menu;

    ViewProfileAction(PlayerMenu menu) {
        this.menu = menu;
    }

    /**
     * The target's rank selects which player's window opens. The window is opened before the popup
     * is dismissed.
     */
    @Override
    public final void onPacket(Action action) {
        // Open team/player profile
        TeamWindow.open(this.menu.target.getRank());
        action.complete();

        // Dismiss the popup
        PopupManager.getInstance().dismiss();
        action.complete();
    }
}
