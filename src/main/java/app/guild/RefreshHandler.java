package app.guild;

import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * Opens the guild creation panel when the create button is clicked.
 */
final class RefreshHandler implements PacketListener {

	final GuildListPanel panel;

	RefreshHandler(GuildListPanel guildPanel) {
		panel = guildPanel;
	}

	@Override
	public final void onPacket(Action action) {
		// Opens guild creation; the panel reference is not used.
		GuildCreatePanel.INSTANCE.open();
		action.finish();
	}
}
