/*
 * Click handler for the main menu's settings button; it shows the SettingsScreen singleton and
 * consumes the click.
 */
package app.help;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class SettingsButtonListener implements PacketListener {
	final MainMenuScreen screen;

	SettingsButtonListener(MainMenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onPacket(Action actionEvent) {
		SettingsScreen.getInstance().show();
		actionEvent.consume();
	}
}
