/*
 * A broadcast receiver that sets the engine's FLAG_STOPPED flag for any intent it receives. It
 * reads neither the intent nor the context, so the filter it is registered with decides when this
 * fires.
 */
package com.game.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ForegroundReceiver extends BroadcastReceiver {
    final GameActivity activity;

    ForegroundReceiver(GameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        GameEngine.getInstance().setFlag(GameEngine.FLAG_STOPPED);
    }
}
