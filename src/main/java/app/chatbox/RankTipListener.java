/*
 * When the role panel's info button is clicked, pops up a newly built profile summary from
 * RoleStatePanel.buildInfoPanel, placed 5 pixels right of the button's bottom-right corner, then
 * consumes the click.
 */
package app.chatbox;

import android.graphics.Rect;
import app.popup.PopupManager;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class RankTipListener implements PacketListener {
    RankTipListener(RoleStatePanel panel) {
        this.panel = panel;
    }

    final RoleStatePanel panel;

    @Override
    public final void onPacket(Action event) {
        Rect bounds = panel.infoButton.getScreenBounds();
        PopupManager popup = PopupManager.getInstance();
        RoleStatePanel roleStatePanel = panel;
        popup.show(RoleStatePanel.buildInfoPanel(), bounds.right + 5, bounds.bottom);
        event.consume();
    }
}
