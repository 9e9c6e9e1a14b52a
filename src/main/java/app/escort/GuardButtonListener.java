/*
 * Click handler for the guard button: refreshes EscortPanel's view before showing it, then
 * finishes the click action.
 */
package app.escort;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class GuardButtonListener implements PacketListener {
    final EscortScreen outer;

    GuardButtonListener(EscortScreen screen) {
        this.outer = screen;
    }

    @Override
    public final void onPacket(Action action) {
        EscortPanel.INSTANCE.refreshView();
        EscortPanel.INSTANCE.show();
        action.finish();
    }
}
