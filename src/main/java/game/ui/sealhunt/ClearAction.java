/*
 * Asks the owning SkillPanel to refresh its grid, then completes the action so the event ends
 * there.
 */
package game.ui.sealhunt;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ClearAction implements PacketListener {
	final SkillPanel owner;

	ClearAction(final SkillPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(final Action _action) {
		owner.refreshGrid();
		_action.complete();
	}
}
