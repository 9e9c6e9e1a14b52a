/*
 * Handles a click on TrainPanel's close button: it calls SitDownPanel.showSitDown(false), then
 * marks the click event consumed.
 */
package app.chatbox;

import com.game.battle.SitDownPanel;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class CloseClickListener implements PacketListener {
    CloseClickListener(TrainPanel panel) {
        this.panel = panel;
    }

    final TrainPanel panel;

    @Override
    public final void onPacket(Action event) {
        SitDownPanel sitDown = SitDownPanel.INSTANCE;
        SitDownPanel.showSitDown(false);
        event.consume();
    }
}
