/*
 * Handles the return-to-login button: it sends an outgoing packet with code 8275, then closes the
 * connection and releases the engine. The send has to come before the close, while the connection
 * is still open.
 */
package app.help;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class LogoutListener implements PacketListener {
	final MainMenuScreen screen;

	LogoutListener(MainMenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onPacket(Action actionEvent) {
		GameEngine.getInstance().getConnection().send(Packet.newOutgoing((short) 8275));
		GameEngine.getInstance().getConnection().close();
		GameEngine.getInstance().release();
		actionEvent.consume();
	}
}
