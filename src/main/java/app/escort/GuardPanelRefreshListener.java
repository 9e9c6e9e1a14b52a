/*
 * Rebuilds the guard list for the current category before showing the window, so it opens with
 * up-to-date cards.
 */
package app.escort;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class GuardPanelRefreshListener implements PacketListener {
	
	final EscortScreen scene;
	
	GuardPanelRefreshListener(final EscortScreen theScene) {
		this.scene = theScene;
	}
	
	@Override
	public final void onPacket(Action action) {
		GuardPanel.INSTANCE.refresh();
		GuardPanel.INSTANCE.show();
		action.finish();
	}
}
