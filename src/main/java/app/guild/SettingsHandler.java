/*
 * Hands the screen's current GuildInfo to the settings panel, fills the fields and shows it.
 * setGuildInfo comes before populateFields so the fields read this guild.
 */
package app.guild;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class SettingsHandler implements PacketListener
{
	final GuildScreen owner;
	
	SettingsHandler(final GuildScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onPacket(final Action action) {
		GuildSettingsPanel.instance.setGuildInfo(this.owner.guild);
		GuildSettingsPanel.instance.populateFields();
		GuildSettingsPanel.instance.show();
		action.complete();
	}
}
