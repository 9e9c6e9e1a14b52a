/*
 * On press, requests the rank reward for the shown stronghold's tag if one is set, then closes the
 * panel and completes the action.
 */
package app.stronghold;

import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * 领取奖励按钮事件监听器
 */
final class ExitListener implements PacketListener {
	final StrongholdPanel panel;

	ExitListener(StrongholdPanel panel){
		this.panel = panel;
	}

	@Override
	public final void onPacket(Action action) {
		// 领取指定据点的奖励
		if (panel.info != null) {
			RankWindow.requestRankReward(panel.info.getTag());
		}

		// 关闭面板
		panel.dismiss();

		action.done();
	}
}
