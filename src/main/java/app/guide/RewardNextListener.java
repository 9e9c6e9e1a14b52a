/*
 * Handles the page button of RewardPanel. With 3 pages, a press on page 0 or 1 goes to the next
 * page. A press on page 2 clears rewardShowing and closes the panel. The action is consumed in
 * both cases.
 */
package app.guide;

import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * 翻页按钮监听器：翻到下一页，最后一页时关闭面板
 */
final class RewardNextListener
	implements PacketListener
{
	final RewardPanel owner;

	RewardNextListener(RewardPanel rewardPanel)
	{
		this.owner = rewardPanel;
	}

	@Override
	public final void onPacket(Action ac)
	{
		if (owner.pageIndex < owner.rewardData.getItems().length - 1)
		{
			owner.pageIndex++;
			owner.refreshPage();
		}
		else {
			owner.rewardShowing = false;
			owner.close();
		}
		ac.consume();
	}
}
