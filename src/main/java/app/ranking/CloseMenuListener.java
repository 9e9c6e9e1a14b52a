/*
 * Close-button handler of the player menu: it closes the menu, then consumes the click.
 */
package app.ranking;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class CloseMenuListener implements PacketListener {
	final PlayerMenu menu;

	CloseMenuListener(PlayerMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onPacket(Action ev) {
		this.menu.unregister();
		ev.consume();
	}
}
