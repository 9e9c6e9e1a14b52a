/*
 * Decodes task updates into a NestedMessage and applies them to TaskManager. The task panel is
 * refreshed only when it is showing, and the action completes afterwards.
 */
package com.game.app;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import game.session.TaskManager;
import app.task.TaskPanel;
import app.quest.NestedMessage;

final class TaskUpdateHandler implements PacketListener {
	final MessageRouter owner;

	TaskUpdateHandler(MessageRouter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action ac) {
		PacketMessage msg = (PacketMessage)ac;
		Packet packet = msg.packet;

		NestedMessage messages = new NestedMessage();
		packet.deliverTo(messages);
		TaskManager.instance.applyTaskUpdates(messages);
		if (TaskPanel.instance.isShowing()) {
		    TaskPanel.instance.refreshTasks();
		}
		ac.complete();
	}
}
