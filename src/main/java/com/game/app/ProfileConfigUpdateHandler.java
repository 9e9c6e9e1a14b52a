package com.game.app;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import game.ui.activity.GameHolder;
import app.config.ProfileConfig;

/**
 * Merges partial profile updates into ProfileConfig.instance. Only fields the packet marks as
 * present are copied; absent fields keep their current values.
 */
final class ProfileConfigUpdateHandler implements PacketListener {
	final MessageRouter owner;

	ProfileConfigUpdateHandler(MessageRouter owner) {
		this.owner = owner;
	}

  @Override
  public final void onPacket(Action action) {
    if (ProfileConfig.instance == null) {
      // No full profile yet: request it instead of applying a partial update
      Packet packet = Packet.newOutgoing((short) 8314);
      GameEngine.getInstance().getConnection().send(packet);

    } else {
      Packet dis = ((PacketMessage) action).packet;
      // The update is decoded into a scratch ProfileConfig and never replaces the shared instance.
      ProfileConfig holyMessage = new ProfileConfig();
      dis.deliverTo(holyMessage);

      if (holyMessage.hasCodes()) {
        ProfileConfig.instance.setCodes(holyMessage.getCodes());
      }
      if (holyMessage.hasTags()) {
        ProfileConfig.instance.setTags(holyMessage.getTags());
      }
      if (holyMessage.hasNames()) {
        ProfileConfig.instance.setNames(holyMessage.getNames());
      }
      if (holyMessage.hasLabel()) {
        ProfileConfig.instance.setLabel(holyMessage.getLabel());
      }
      if (holyMessage.hasTitle()) {
        ProfileConfig.instance.setTitle(holyMessage.getTitle());
      }
      if (holyMessage.hasFlagsList()) {
        ProfileConfig.instance.setFlagsList(holyMessage.getFlagsList());
      }
      if (holyMessage.hasEnabled()) {
        ProfileConfig.instance.setEnabled(holyMessage.isEnabled());
      }
      if (holyMessage.hasActive()) {
        ProfileConfig.instance.setActive(holyMessage.isActive());
      }

      if (GameHolder.getInstance().isShowing()) {
        GameHolder.getInstance().refresh();
      }
    }
    // Completes on both paths, including when the update itself is dropped and only the full
    // profile is requested.
    action.complete();
  }
}
