/*
 * Closes the owning BagScreen through its onClose, then finishes the action when one was passed.
 */
package app.bag;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class WindowCloseListener implements PacketListener {
    final BagScreen owner;

    WindowCloseListener(BagScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        this.owner.onClose();
        if (action != null)
            action.finish();
    }
}
