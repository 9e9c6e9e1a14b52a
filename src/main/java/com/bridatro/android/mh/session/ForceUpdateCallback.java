/*
 * Confirm action for a required update: opens the download URL, then asks the engine to exit after
 * a delay so that the outdated client stops running.
 */
package com.bridatro.android.mh.session;

import com.game.app.GameEngine;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ForceUpdateCallback implements PacketListener {

    final VersionCheckCallback owner;

    private final String downloadUrl;

    ForceUpdateCallback(VersionCheckCallback owner, String downloadUrl) {
	this.owner = owner;
	this.downloadUrl = downloadUrl;
    }

    @Override
    public final void onPacket(Action action) {
	GameEngine.getInstance().openUrl(downloadUrl);
	GameEngine.getInstance().exitAfterDelay();
    }
}
