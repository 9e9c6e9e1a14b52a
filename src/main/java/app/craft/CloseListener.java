/*
 * Handles the message CraftScreen registers under opcode 8217: sends that same opcode back through
 * ConnectionHelper, closes the owning screen, then runs the callback.
 */
package app.craft;

import com.game.battle.ConnectionHelper;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class CloseListener implements PacketListener {
	final CraftScreen screen;

	/**
	 * 构造函数
	 * 
	 * @param screen 所属屏幕
	 */
	CloseListener(CraftScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onPacket(Action callback) {
		ConnectionHelper.send((short) 8217);
		screen.close();
		callback.run();
	}
}
