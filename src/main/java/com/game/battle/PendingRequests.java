/*
 * Centred progress indicator that tracks outstanding requests. addEntry records a request code
 * against the response code it waits for, shows the panel and listens for that response. When the
 * response arrives, RemoveCallback removes every entry mapped to it, and once the map is empty the
 * panel clears and unregisters itself.
 */
package com.game.battle;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import game.drawable.ProgressEffectView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class PendingRequests extends app.widget.DeferredView {

    static final boolean assertionsDisabled = !ConnectionHelper.class.desiredAssertionStatus();
    Map requests = null;

    PendingRequests() {
        super();
        setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        useTopLayer();
        requestShow();
        setSize(100, 100);
        setBackground(new ProgressEffectView(155, 0));
        requests = new HashMap();
    }

    final void removeByValue(short value) {
        for (Iterator iter = requests.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry e = (Map.Entry) iter.next();
            if (((Short) e.getValue()).shortValue() == value) iter.remove();
        }
        if (requests.isEmpty()) {
            reset();
        }
    }

    final void addEntry(short requestCode, short responseCode) {
        // With assertions enabled, a request code may be pending only once.
        if (!assertionsDisabled && requests.containsKey(requestCode)) throw new AssertionError();
        requests.put(requestCode, responseCode);
        if (!isRegistered()) {
            register();
        }
        // Each call adds another RemoveCallback for the response code.
        addPacketListener(responseCode, new RemoveCallback(this, responseCode));
    }

    @Override
    public final void onUnregistered() {
        // Unregistering by any path drops all pending entries.
        requests.clear();
        super.onUnregistered();
    }

    final void removeKey(short requestCode) {
        if (requests.containsKey(requestCode)) {
            requests.remove(requestCode);
        }
        if (requests.isEmpty()) {
            reset();
        }
    }

    final void reset() {
        requests.clear();
        unregister();
    }
}
