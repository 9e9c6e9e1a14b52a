/*
 * Listener that PendingRequests attaches per response code. Each packet with that code removes all
 * requests waiting on it and may hide the panel.
 */
package com.game.battle;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class RemoveCallback
        implements PacketListener {

    final PendingRequests owner;
    private final short key;

    RemoveCallback(PendingRequests _owner, short _key) {
        owner = _owner;
        key = _key;
    }

    @Override
    public final void onPacket(Action action) {
        owner.removeByValue(key);
    }
}
