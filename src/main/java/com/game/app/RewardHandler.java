/*
 * Stores rewards decoded from the packet in the RewardPanel and sets rewardShowing. The panel is
 * shown right away only when the sit-down panel is visible and both the scene state and the
 * current map kind are 0. In every other case only the data and the flag are set, and the action
 * still completes.
 */
package com.game.app;

import com.game.battle.SitDownPanel;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import app.layers.LayerManager;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.sprite.actor.GameScene;
import app.guide.RewardPanel;
import app.items.EntryList;

final class RewardHandler implements PacketListener {
	final MessageRouter owner;

	RewardHandler(MessageRouter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(final Action msg) {
		PacketMessage message = (PacketMessage)msg;
		Packet packet = message.packet;

		EntryList rewards = new EntryList();
	  packet.deliverTo(rewards);
	  RewardPanel.instance.setRewardData(rewards);
		// The flag is set whether or not the panel is shown below.
		RewardPanel.rewardShowing = true;

		// All three conditions must hold; if any one fails, the panel stays hidden.
		if (SitDownPanel.INSTANCE.isVisible() && GameScene.getInstance().getState() == 0
        && GameScene.currentMap.getKind() == 0) {
      // Closes the middle layer's views and moves the scene messages to the low layer before
      // showing the panel.
      LayerManager.getInstance().getMidLayer().stopAll();
      LayerManager.getInstance().getLowLayer().load(GameScene.getInstance().messages);
      RewardPanel.instance.show();
		}
		msg.complete();
	}
}
