/*
 * Closes parentPanel when one is set. It then runs a FeatureAction built from the panel's action
 * button and the current tip's code, calling it with a null action. The incoming action is not
 * consumed.
 */
package app.notice;

import app.skill.FeatureAction;
import engine.core.action.Action;
import d.a.listener.PacketListener;

// 点击监听器：关闭父面板，并执行当前提示对应的功能。
final class ExchangeClickListener
	implements PacketListener
{
	final TipsPanel owner;

	ExchangeClickListener(TipsPanel tipsPanel)
	{
		this.owner = tipsPanel;
	}

	@Override
	public final void onPacket(Action ac)
	{
		if (owner.parentPanel != null)
		{
			owner.parentPanel.close();
		}
		new FeatureAction(owner.actionButton, owner.currentTip.getCode(),
			TipsPanel.INSTANCE).onPacket(null);
	}
}
