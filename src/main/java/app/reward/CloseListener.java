/*
 * Handler for the bottom button of RewardPanel: opens the recharge dialog and consumes the click.
 */
package app.reward;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import com.game.pay.RechargeDialog;

final class CloseListener implements PacketListener {
	final RewardPanel panel;

	CloseListener(RewardPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void onPacket(Action action) {
		RechargeDialog.getInstance().open();

		action.consume();
	}
}
