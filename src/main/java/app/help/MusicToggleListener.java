/*
 * Drives background music from the settings music checkbox; a checked box means music off, so
 * setPlaying receives the inverse.
 */
package app.help;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class MusicToggleListener implements PacketListener {
	final SettingsScreen screen;

	MusicToggleListener(SettingsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onPacket(Action event) {
		BackgroundMusic.INSTANCE.setPlaying(!this.screen.musicToggle.isChecked());
		event.consume();
	}
}
