/*
 * Back-button handler of the name screen: closes the screen, stops the engine connection, shows
 * the server selection panel and consumes the action.
 */
package com.game.battle;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ConfirmNameListener implements PacketListener {
    final NameInputScreen screen;

    ConfirmNameListener(NameInputScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onPacket(Action action) {
        this.screen.unregister();
        GameEngine.getInstance().getConnection().stop();
        ServerSelectPanel.getInstance().show();
        action.consume();
    }
}
