/*
 * Handles the close action of the activity-ended dialog that BossWarView builds in onUpdate: it
 * unregisters the owning view and consumes the event.
 */
package app.battle2;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ActivityEndListener implements PacketListener {
    final BossWarView owner;

    ActivityEndListener(BossWarView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action event) {
        owner.unregister();
        event.consume();
    }
}
