/*
 * Applies partial updates to the registry's guild function data. When no full data has arrived
 * yet, it sends request 12585 instead of decoding the packet. Otherwise it copies only the fields
 * the update marks as present, then closes and refreshes the guild UI the same way the full-data
 * handler does.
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
import app.obnofen.GuildFuncDataUpdate;

final class GuildFuncDataUpdateHandler implements PacketListener {
	final MessageRouter owner;

	GuildFuncDataUpdateHandler(MessageRouter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action a) {
    if (StateRegistry.instance.metadata == null) {
      // No full data yet: request it instead of applying a partial update
      Packet req = Packet.newOutgoing((short) 12585);
      GameEngine.getInstance().getConnection().send(req);
    } else {
      PacketMessage message = (PacketMessage) a;
      Packet packet = message.packet;

      // Decoded into a separate object so that absent fields do not overwrite the stored ones. For
      // example, an update carrying only bossLevel changes bossLevel and leaves pray count, boss
      // time and war fields as they were.
      GuildFuncDataUpdate sync = new GuildFuncDataUpdate();
      packet.deliverTo(sync);
      if (sync.hasPrayCount()) {
        StateRegistry.instance.metadata.setPrayCount(sync.getPrayCount());
      }
      if (sync.hasBossLevel()) {
        StateRegistry.instance.metadata.setBossLevel(sync.getBossLevel());
      }
      if (sync.hasBossTime()) {
        StateRegistry.instance.metadata.setBossTime(sync.getBossTime());
      }

      if (sync.hasWarIsRegist()) {
        StateRegistry.instance.metadata.setWarIsRegist(sync.getWarIsRegist());
      }
      if (sync.hasWarState()) {
        StateRegistry.instance.metadata.setWarState(sync.getWarState());
      }
      
      // The UI is closed and refreshed even when the update carried no fields.
      if (GuildActivityWindow.INSTANCE.isShowing()) {
        GuildActivityWindow.INSTANCE.onClose();
      }
      if (GuildScreen.instance.isShowing()) {
        ((GuildActivityPanel) GuildScreen.instance.tabView.getPanel(0)).refresh();
      }
    }
		// Completed in both branches. In the request branch the incoming packet is dropped without
		// being decoded.
		a.complete();
	}
}
