/*
 * Hides the shared MapPanel instance; MapPanel registers it for the packet whose opcode is encoded
 * from 12288.
 */
package com.game.battle;

import engine.core.action.Action;

final class MapDismissListener
        implements d.a.listener.PacketListener {

    final MapPanel panel;

    MapDismissListener(MapPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action action) {
        MapPanel.instance.unregister();
    }
}
