package com.game.app;

import com.game.battle.SitDownPanel;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.sprite.actor.GameScene;
import app.chatbox.TrainPanel;
import app.codec.records.Counter;

/**
 * Decodes a Counter from the packet and gives it to the train panel along with its offset. The
 * sit-down panel is shown only when the scene state is 0, and the action completes afterwards.
 */
final class TrainHandler implements PacketListener {
	final MessageRouter owner;

	TrainHandler(MessageRouter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action a) {
		PacketMessage message = (PacketMessage) a;
		Packet packet = message.packet;

		Counter counter = new Counter();
		packet.deliverTo(counter);
	  TrainPanel.instance.setCharacter(counter);
		// The counter's offset is passed to the panel as its remaining milliseconds.
		TrainPanel.instance.setRemainingMillis(counter.getOffset());
		if (GameScene.getInstance().getState() == 0) {
      SitDownPanel.INSTANCE.showSitDown(true);
		}
		a.complete();
	}
}
