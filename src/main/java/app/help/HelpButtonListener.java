/*
 * Click handler for the main menu's help button; it shows the HelpScreen singleton and consumes
 * the click.
 */
package app.help;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class HelpButtonListener implements PacketListener {
	final MainMenuScreen screen;

	HelpButtonListener(MainMenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onPacket(Action actionEvent) {
		HelpScreen.getInstance().show();
		actionEvent.consume();
	}
}
