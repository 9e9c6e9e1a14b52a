/*
 * Consumes the action and does nothing else, so a press ends here with no further effect.
 */
package app.notice;

import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * 空监听器
 */
final class NoopListener
	implements PacketListener
{
	final AlchemyDialog owner;

	NoopListener(AlchemyDialog alchemyDialog)
	{
		this.owner = alchemyDialog;
	}

	@Override
	public final void onPacket(Action ac)
	{
		ac.consume();
	}
}
