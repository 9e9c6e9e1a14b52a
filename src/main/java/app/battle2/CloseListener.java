/*
 * Handles clicks on the close button in the top-right corner of BossWarView: it unregisters that
 * view and consumes the event.
 */
package app.battle2;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class CloseListener implements PacketListener {
    final BossWarView owner;

    CloseListener(BossWarView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action event) {
        this.owner.unregister();
        event.consume();
    }
}
