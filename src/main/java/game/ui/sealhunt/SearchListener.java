/*
 * Clicked from the 寻印 button in SkillPanel: it shows the SealHuntScreen singleton and consumes the
 * click.
 */
package game.ui.sealhunt;

import engine.core.action.Action;
import d.a.listener.PacketListener;

/** 寻印 */
final class SearchListener implements PacketListener {
	final SkillPanel panel;
	SearchListener(SkillPanel panel) {
		this.panel = panel;
	}
	@Override
	public final void onPacket(Action e) {
		SealHuntScreen.INSTANCE.show();
		e.consume();
	}
}
