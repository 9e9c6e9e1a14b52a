/*
 * Handles the server selection panel's back action: it unregisters the panel, releases the game
 * engine, and then finishes the triggering action.
 */
package com.game.battle;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import com.game.app.GameEngine;

final class CloseListener
        implements PacketListener {

    final ServerSelectPanel panel;

    CloseListener(ServerSelectPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action action) {
        panel.unregister();
        GameEngine.getInstance().release();
        action.finish();
    }
}
