/*
 * Static wrappers around one shared PendingRequests. connect creates it and must run before any
 * other method, because every call dereferences the field. The other methods add or remove
 * entries, and disconnect resets the requests only while they are registered.
 */
package com.game.battle;

import app.widget.DeferredView;

public final class ConnectionHelper extends DeferredView {
    private static PendingRequests channel = null;

    public static void send(short act) {
        channel.removeKey(act);
    }

    public static void sendWithValue(short act, short data) {
        channel.addEntry(act, data);
    }

    public static void sendCode(short code) {
        channel.removeByValue(code);
    }

    public static void connect() {
        channel = new PendingRequests();
    }

    public static void sendEmpty() {
        channel.addEntry((short) 0, (short) 0);
    }

    public static void disconnect() {
        if (channel.isRegistered()) {
            channel.reset();
        }
    }

    public static boolean isConnected() {
        return channel.isRegistered();
    }
}
