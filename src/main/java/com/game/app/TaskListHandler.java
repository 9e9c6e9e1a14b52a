/*
 * Decodes a QuestList from the packet, hands it to TaskManager.setTasks, and then completes the
 * action.
 */
package com.game.app;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import game.session.TaskManager;
import app.quest.QuestList;

final class TaskListHandler implements PacketListener {
	final MessageRouter owner;

	TaskListHandler(MessageRouter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(final Action msg) {
	  PacketMessage message = (PacketMessage)msg;
		Packet packet = message.packet;
		QuestList taskList = new QuestList();
		packet.deliverTo(taskList);
		TaskManager.instance.setTasks(taskList);
		msg.complete();
	}

}
