/*
 * Moves TipsPanel back one tip unless it is on the first. At index 2 of 5, the index becomes 1 and
 * the title reads 小提示 (2/5). The press is consumed in every case.
 */
package app.notice;

import app.config.NamedRecord;
import engine.core.action.Action;
import d.a.listener.PacketListener;

// 上一条小提示监听器
final class PrevHintListener
	implements PacketListener
{
	final TipsPanel owner;

	PrevHintListener(TipsPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action ac)
	{
		if (owner.index > 0)
		{
			owner.index--;
			owner.titleLabel.setText("小提示 (" + (owner.index + 1) + "/" + owner.tips.size() + ")");
			owner.setTip((NamedRecord)owner.tips.get(owner.index), null);
			owner.refreshView();
		}
		ac.consume();
	}
}
