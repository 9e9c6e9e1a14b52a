/*
 * Replaces ProfileConfig.instance with a new object decoded from the packet and refreshes
 * GameHolder if it is showing. After this, instance is non-null, which ProfileConfigUpdateHandler
 * needs before it applies partial updates.
 */
package com.game.app;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import game.ui.activity.GameHolder;
import app.config.ProfileConfig;

final class ProfileConfigHandler implements PacketListener {
	final MessageRouter owner;

	ProfileConfigHandler(MessageRouter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action a) {
    PacketMessage msg = (PacketMessage) a;
    Packet packet = msg.packet;

    ProfileConfig.instance = new ProfileConfig();
    packet.deliverTo(ProfileConfig.instance);

		if (GameHolder.getInstance().isShowing()) {
			GameHolder.getInstance().refresh();
		}
	}
}
