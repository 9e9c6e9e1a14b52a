/*
 * Broadcast receiver that clears GameEngine's FLAG_STOPPED bit on any intent it gets, so the
 * render loop draws again if no other bit is set.
 */
package com.game.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PauseReceiver extends BroadcastReceiver {

	final GameActivity activity;

	PauseReceiver(GameActivity gameActivity) {
		activity = gameActivity;
	}

	@Override
	public final void onReceive(Context c, Intent i) {
		GameEngine.getInstance().clearFlag(GameEngine.FLAG_STOPPED);
	}
}
