/*
 * Handles clicks on an AccumulateRewardPanel's claim button. When the button is active, it logs,
 * builds packet 12804 with the panel's day as the subcode, and sends it over the engine
 * connection. The action is consumed whether or not anything was sent.
 */
package app.alvotec;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;
import com.bridatro.logging.Logger;

final class AccumulateClaimListener implements PacketListener {
    final AccumulateRewardPanel panel;

    AccumulateClaimListener(AccumulateRewardPanel panel) {
	super();
	this.panel = panel;
    }

    @Override
    public final void onPacket(Action action) {
	if (this.panel.claimButton.isActive()) {
	    Logger.debug("领取累积登录奖励请求");
	    Packet packet = Packet.createPacket((short) 12804);
	    packet.setSubcode(this.panel.day);
	    GameEngine.getInstance().getConnection().send(packet);
	}
	action.consume();
    }
}
