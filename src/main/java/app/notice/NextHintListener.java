/*
 * Moves TipsPanel to the next tip unless it already shows the last one. With 5 tips at index 1,
 * the index becomes 2 and the title reads 小提示 (3/5). The press is consumed in every case.
 */
package app.notice;

import app.config.NamedRecord;
import engine.core.action.Action;
import d.a.listener.PacketListener;

// 下一条小提示监听器
final class NextHintListener
	implements PacketListener
{
	final TipsPanel owner;

	NextHintListener(TipsPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action ac)
	{
		if (owner.index < owner.tips.size() - 1)
		{
			owner.index++;
			owner.titleLabel.setText("小提示 (" + (owner.index + 1) + "/" + owner.tips.size() + ")");
			owner.setTip((NamedRecord)owner.tips.get(owner.index), null);
			owner.refreshView();
		}
		ac.consume();
	}
}
