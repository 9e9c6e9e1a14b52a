/*
 * Confirm action for an optional update: opens the download URL but, unlike ForceUpdateCallback,
 * leaves the client running.
 */
package com.bridatro.android.mh.session;

import com.game.app.GameEngine;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class OptionalUpdateCallback implements PacketListener {
    
    final VersionCheckCallback owner;
    
    private final String downloadUrl;
    
    OptionalUpdateCallback(VersionCheckCallback owner, String downloadUrl) {
        this.owner = owner;
        this.downloadUrl = downloadUrl;
    }
    
    @Override
    public final void onPacket(Action action) {
        GameEngine.getInstance().openUrl(downloadUrl);
    }
}
