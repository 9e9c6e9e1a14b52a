/*
 * Registered under the ConnectionStateMessage type code. It stops the engine's network thread and
 * lets GameEngine.release clear layers and re-register the current scene, then shows a disconnect
 * notice and disconnects.
 */
package com.game.app;

import com.game.battle.ConnectionHelper;
import com.game.battle.MessageBox;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class DisconnectHandler implements PacketListener {

	final MessageRouter owner;

	DisconnectHandler(MessageRouter o) {
		owner = o;
	}

	@Override
	public final void onPacket(Action msg) {
		GameEngine.getInstance().getConnection().stop();
		GameEngine.getInstance().release();
		MessageBox.show("服务器链接已断开!");
		ConnectionHelper.disconnect();
		msg.complete();
	}
}
