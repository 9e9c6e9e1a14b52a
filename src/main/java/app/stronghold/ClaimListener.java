/*
 * On press, requests a rank challenge for the shown stronghold's tag if one is set, then always
 * closes the panel and completes the action.
 */
package app.stronghold;

import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * 退出据点按钮事件监听器
 */
final class ClaimListener implements PacketListener {
	final StrongholdPanel panel;

	ClaimListener(StrongholdPanel panel){
		this.panel = panel;
	}

	@Override
	public final void onPacket(Action action) {
		if (panel.info != null) {
			RankWindow.requestRankChallenge(panel.info.getTag());
		}

		// 关闭面板
		panel.dismiss();

		action.done();
	}
}
