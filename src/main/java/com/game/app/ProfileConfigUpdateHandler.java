/*
 * Merges a partial profile into ProfileConfig.instance. When no full profile has arrived yet, it
 * sends request 8314 instead of decoding. Otherwise it copies only the fields marked present and
 * refreshes GameHolder if it is showing.
 */
package com.game.app;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import game.ui.activity.GameHolder;
import app.config.ProfileConfig;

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
      Packet packet = ((PacketMessage) action).packet;
      // Decoded into its own object so that unset fields leave the stored values alone.
      ProfileConfig update = new ProfileConfig();
      packet.deliverTo(update);

      // Each has check guards one field. For example, an update carrying only label and active
      // changes just those two fields.
      if (update.hasCodes()) {
        ProfileConfig.instance.setCodes(update.getCodes());
      }
      if (update.hasTags()) {
        ProfileConfig.instance.setTags(update.getTags());
      }
      if (update.hasNames()) {
        ProfileConfig.instance.setNames(update.getNames());
      }
      if (update.hasLabel()) {
        ProfileConfig.instance.setLabel(update.getLabel());
      }
      if (update.hasTitle()) {
        ProfileConfig.instance.setTitle(update.getTitle());
      }
      if (update.hasFlagsList()) {
        ProfileConfig.instance.setFlagsList(update.getFlagsList());
      }
      if (update.hasEnabled()) {
        ProfileConfig.instance.setEnabled(update.isEnabled());
      }
      if (update.hasActive()) {
        ProfileConfig.instance.setActive(update.isActive());
      }

      // The refresh runs even when the update set no fields.
      if (GameHolder.getInstance().isShowing()) {
        GameHolder.getInstance().refresh();
      }
    }
    // Completed in both branches, so the packet is consumed even when only a request was sent.
    action.complete();
  }
}
