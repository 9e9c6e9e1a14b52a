/*
 * Handles the failure key that MessageRouter builds from 4096: it shows a connection-failure
 * message box, disconnects through ConnectionHelper and completes the action.
 */
package com.game.app;

import com.game.battle.ConnectionHelper;
import com.game.battle.MessageBox;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ConnectFailedHandler implements PacketListener {

	final MessageRouter owner;

	ConnectFailedHandler(MessageRouter o) {
		owner = o;
	}

	@Override
	public final void onPacket(Action msg) {
		MessageBox.show("无法连接服务器");
		ConnectionHelper.disconnect();
		msg.complete();
	}
}
