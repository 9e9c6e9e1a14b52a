/*
 * Selection listener of the category list. It logs the selected index and rebuilds the guard tabs
 * for it.
 */
package app.escort;

import com.bridatro.logging.Logger;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class GuardRefreshListener implements PacketListener {
	
	final GuardPanel outer;
	
	GuardRefreshListener(final GuardPanel panel) {
		this.outer = panel;
	}
	
	@Override
	public final void onPacket(Action action) {
		Logger.debug(">>>>>>>>>>>" + outer.list.getSelectedIndex());
		// The index is passed unchanged, unlike refresh, which maps -1 to 0.
		outer.refreshGuards(outer.list.getSelectedIndex());
		// Tolerates a null action and finishes it only when present.
		if (action != null) {
			action.finish();
		}
	}
}
