/*
 * Handles the failure key that MessageRouter builds from 4097 by showing a connection-failure
 * message box and disconnecting through ConnectionHelper.
 */
package com.game.app;

import com.game.battle.ConnectionHelper;
import com.game.battle.MessageBox;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ConnectFailedToastHandler implements PacketListener {

	final MessageRouter owner;

	ConnectFailedToastHandler(MessageRouter o) {
		owner = o;
	}

	@Override
	public final void onPacket(Action msg) {
		MessageBox.show("无法连接服务器!");
		ConnectionHelper.disconnect();
	}
}
