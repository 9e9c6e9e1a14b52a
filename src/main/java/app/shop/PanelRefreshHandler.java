/*
 * Redisplays the grid panel's current page when the pager changes, finishing the action when one
 * is given.
 */
package app.shop;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class PanelRefreshHandler implements PacketListener {
    final ItemGridPanel panel;

    PanelRefreshHandler(ItemGridPanel owner) {
        panel = owner;

    }

    @Override
    public final void onPacket(Action action) {
        panel.refreshPage();
        // A null action is accepted, so the handler can also be invoked directly.
        if (action != null) {
            action.finish();
        }

    }
}
