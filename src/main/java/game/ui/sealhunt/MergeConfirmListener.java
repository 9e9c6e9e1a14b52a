/*
 * Runs the merge once the confirm box is accepted, passing the source and target renderers
 * captured when the prompt was built to MergeAction.sendMerge, so their data at accept time is
 * what gets sent.
 */
package game.ui.sealhunt;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class MergeConfirmListener implements PacketListener {
	final MergeAction owner;
	MergeConfirmListener(MergeAction listener,
			SkillSlotRenderer sRender, SkillSlotRenderer tRender) {
		this.owner = listener;
		this.first = sRender;
		this.second = tRender;
	}
	private final SkillSlotRenderer first, second;
	@Override
	public final void onPacket(Action action) {
		owner.sendMerge(first, second);
	}
}
