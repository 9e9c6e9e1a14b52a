/*
 * Confirm-button handler that dismisses the result dialog, then marks the click action consumed.
 */
package app.battle3;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ConfirmClickListener implements PacketListener {
	final BattleResultDialog owner;

	ConfirmClickListener(BattleResultDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action action) {
		BattleResultDialog.dismiss(owner);
		action.consume();
	}
}
