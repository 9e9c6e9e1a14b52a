/*
 * Handles clicks on the revive button in the countdown panel: it sends the subcode 7 request
 * through BossWarView.sendReviveRequest and consumes the event.
 */
package app.battle2;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ReviveListener implements PacketListener {
    final BossWarView owner;

    ReviveListener(BossWarView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action event) {
        BossWarView.sendReviveRequest();
        event.consume();
    }
}
