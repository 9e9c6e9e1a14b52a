package game.ui.sealhunt;

import ui.widget.Component;
import app.guide.GuideMarkView;

/**
 * Guide mark for step 602, attached to the first NPC slot during the guide steps.
 */
final class NpcSelectAction extends GuideMarkView {
	final SealHuntScreen owner;

	NpcSelectAction(SealHuntScreen owner) {
		super((byte) 1, 602);
		this.owner = owner;
	}

	@Override
	public final void onClick(Component component) {
		// only the call without a component advances the guide
		if (component == null) {
			super.onClick(component);
		}
	}
}
