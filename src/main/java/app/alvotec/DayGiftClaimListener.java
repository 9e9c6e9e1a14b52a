/*
 * Handles clicks on a DayGiftPanel's claim button. If the button is active, it sends packet 12803
 * with the panel's day as the subcode over the engine connection. It consumes the action whether
 * or not anything was sent.
 */
package app.alvotec;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;

final class DayGiftClaimListener implements PacketListener {
    final DayGiftPanel panel;

    DayGiftClaimListener(DayGiftPanel panel) {
	super();
	this.panel = panel;
    }

    @Override
    public final void onPacket(Action action) {
	if (this.panel.claimButton.isActive()) {
	    Packet packet = Packet.createPacket((short) 12803);
	    packet.setSubcode(this.panel.day);
	    GameEngine.getInstance().getConnection().send(packet);
	}
	action.consume();
    }
}
