/*
 * Replaces the registry's guild function data with a full copy decoded from the packet. It then
 * closes the guild activity window if it is open and refreshes the first tab of an open guild
 * screen.
 */
package com.game.app;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.guild.GuildActivityPanel;
import app.guild.GuildActivityWindow;
import app.guild.GuildScreen;
import app.config.StateRegistry;
import app.obnofen.GuildFuncData;

final class GuildFuncDataHandler implements PacketListener {
	final MessageRouter owner;

	GuildFuncDataHandler(MessageRouter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action ac) {
		PacketMessage message = (PacketMessage) ac;
		Packet packet = message.packet;

		// Assigned before decoding, so metadata is non-null from here on.
		// GuildFuncDataUpdateHandler checks this before applying partial updates.
		StateRegistry.instance.metadata = new GuildFuncData();
		packet.deliverTo(StateRegistry.instance.metadata);
	  // The window is only closed here, not reopened.
	  if (GuildActivityWindow.INSTANCE.isShowing()) {
      GuildActivityWindow.INSTANCE.onClose();
    }
		// A guild created or joined just now has its screen open: its activity cards show now.
		if (GuildScreen.instance.isShowing()) {
			((GuildActivityPanel) GuildScreen.instance.tabView.getPanel(0)).refresh();
		}
		ac.complete();
	}
}
