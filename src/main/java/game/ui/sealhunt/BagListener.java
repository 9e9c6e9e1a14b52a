/*
 * Opens the shared SkillPanel instance when the bag button fires, then completes the action it
 * received.
 */
package game.ui.sealhunt;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class BagListener implements PacketListener {
	final SealHuntScreen screen;

	BagListener(SealHuntScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onPacket(Action _action) {
		SkillPanel.INSTANCE.show();
		_action.complete();
	}
}
