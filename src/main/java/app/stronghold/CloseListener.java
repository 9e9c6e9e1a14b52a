/*
 * Closes the stronghold panel and completes the action; the panel's close button uses it.
 */
package app.stronghold;

import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * 关闭按钮事件监听器
 */
final class CloseListener implements PacketListener {
	final StrongholdPanel panel;

	CloseListener(StrongholdPanel panel){
		this.panel = panel;
	}

	@Override
	public final void onPacket(Action action) {
		// 关闭面板
		panel.dismiss();

		action.done();
	}
}
