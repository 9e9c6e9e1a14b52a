/*
 * Calls the engine's exitAfterDelay at once. It then completes the action when one is supplied; a
 * null action is allowed.
 */
package com.game.app;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ExitHandler implements PacketListener {
    final ExitController controller;

    ExitHandler(ExitController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPacket(Action action) {
        GameEngine.getInstance().exitAfterDelay();
        if(action != null) {
            action.complete();
        }
    }
}
