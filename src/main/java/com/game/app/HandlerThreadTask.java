/*
 * Runs once on a Timer thread, turning it into a looper thread and publishing its looper and a
 * ToastHandler through GameEngine's static fields.
 */
package com.game.app;

import android.os.Looper;

import java.util.TimerTask;

final class HandlerThreadTask extends TimerTask {

	@Override
	public void run() {
		Looper.prepare();
		GameEngine.looper = Looper.myLooper();
		GameEngine.messageHandler = new ToastHandler(this, GameEngine.looper);
		// loop blocks here, so this thread then serves toast messages until its looper quits.
		Looper.loop();
	}
}
