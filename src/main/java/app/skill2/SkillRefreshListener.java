/*
 * Select listener of the actor list: it rebuilds the skill rows for the selected actor through
 * refreshDetail, then finishes the action when there is one.
 */
package app.skill2;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class SkillRefreshListener implements PacketListener {
	final SkillPanel panel;

	SkillRefreshListener(SkillPanel skillPanel) {
		this.panel = skillPanel;
	}

	@Override
	public final void onPacket(Action action) {
		this.panel.refreshDetail();
		if (action != null)
			action.finish();
	}
}
