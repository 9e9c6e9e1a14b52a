/*
 * Posted by GameEngine.exitAfterDelay: saves user settings, stops the engine, calls
 * BaseActivity.finishAll and ends the process with status -1.
 */
package com.game.app;

final class ExitRunnable implements Runnable {

	final GameEngine engine;

	ExitRunnable(GameEngine e) {
		engine = e;
	}

	@Override
	public final void run() {
		UserSettings.INSTANCE.save();
		engine.stop();
		BaseActivity.finishAll();
		System.exit(-1);
	}
}
