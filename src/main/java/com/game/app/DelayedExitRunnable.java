/*
 * Posted by DelayedExitHandler to run after its one-second delay; when it runs, it asks the engine
 * to exit through exitAfterDelay.
 */
package com.game.app;

final class DelayedExitRunnable implements Runnable {
    final DelayedExitHandler handler;

    DelayedExitRunnable(DelayedExitHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        GameEngine.getInstance().exitAfterDelay();
    }
}
