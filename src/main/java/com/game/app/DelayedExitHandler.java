/*
 * Opens the configured URL, schedules a DelayedExitRunnable on the engine's handler, and completes
 * the action when one is given.
 */
package com.game.app;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class DelayedExitHandler implements PacketListener {
    final ExitController controller;

    DelayedExitHandler(ExitController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPacket(Action action) {
        GameEngine.getInstance().openUrl(AppConfig.spUrl);
        // With 1000L milliseconds, the exit starts about one second after the URL is opened.
        GameEngine.getInstance().getHandler().postDelayed(new DelayedExitRunnable(this), 1000L);
        if(action != null) {
            action.complete();
        }
    }
}
