/*
 * Closes the owning TipsPanel and consumes the action, so no other listener handles the same
 * press.
 */
package app.notice;

import engine.core.action.Action;
import d.a.listener.PacketListener;

// 关闭按钮点击监听器：关闭面板。
final class CloseClickListener
	implements PacketListener
{
	final TipsPanel owner;

	CloseClickListener(TipsPanel tipsPanel)
	{
		this.owner = tipsPanel;
	}

	@Override
	public final void onPacket(Action ac)
	{
		owner.close();
		ac.consume();
	}
}
