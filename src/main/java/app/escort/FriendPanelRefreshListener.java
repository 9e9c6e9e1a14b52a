/*
 * Packet listener that closes the escort screen it was given, then marks the action finished.
 */
package app.escort;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class FriendPanelRefreshListener implements PacketListener {
	
	final EscortScreen scene;
	
	FriendPanelRefreshListener(final EscortScreen theScene) {
		this.scene = theScene;
	}
	
	@Override
	public final void onPacket(Action action) {
		scene.close();
		
		action.finish();
	}
}
