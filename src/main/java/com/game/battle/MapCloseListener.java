/*
 * Handles the map panel's close action by unregistering the shared MapPanel instance, then
 * finishing the action.
 */
package com.game.battle;

import engine.core.action.Action;

final class MapCloseListener
        implements d.a.listener.PacketListener {

    final MapPanel panel;

    MapCloseListener(MapPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action action) {
        MapPanel.instance.unregister();
        action.finish();
    }
}
