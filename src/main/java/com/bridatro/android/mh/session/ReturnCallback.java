/*
 * Login button handler that restarts the SDK login on the scene and recycles the click action.
 */
package com.bridatro.android.mh.session;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ReturnCallback implements PacketListener {

    final LoginScene scene;

    ReturnCallback(LoginScene scene) {
	this.scene = scene;
    }

    @Override
    public final void onPacket(Action action) {
	scene.initSdk();
	action.recycle();
    }
}
