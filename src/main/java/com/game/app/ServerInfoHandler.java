/*
 * Decodes the packet into the RecordData singleton and stores its name and code as saved
 * credentials. It then sends code 4098 back through ConnectionHelper and completes the action.
 */
package com.game.app;

import com.game.battle.ConnectionHelper;
import app.data.RecordData;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class ServerInfoHandler implements PacketListener {

	final MessageRouter owner;

	ServerInfoHandler(MessageRouter o) {
		owner = o;
	}

	@Override
	public final void onPacket(Action msg) {
		Packet packet = ((PacketMessage) msg).packet;
		packet.deliverTo(RecordData.getInstance());
		String name = RecordData.getInstance().getName();
		String passw = RecordData.getInstance().getCode();
		
		UserSettings.INSTANCE.setCredentials(name, passw);
		// Saving right away persists the credentials before the reply is sent.
		UserSettings.INSTANCE.save();
		
		
		ConnectionHelper.sendCode((short) 4098);
		msg.complete();
	}
}
