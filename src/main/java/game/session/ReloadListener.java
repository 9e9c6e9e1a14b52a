/*
 * Passes a reload on to its owning DataSyncManager's callback, if set, and holds the level last
 * matched in targetId.
 */
package game.session;

import engine.core.action.Action;
import d.a.listener.PacketListener;

public final class ReloadListener implements PacketListener
{
	public short targetId;
	final DataSyncManager owner;

	public ReloadListener(final DataSyncManager owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onPacket(Action action)
	{
		if (owner.callback != null)
		{
			owner.callback.onPacket(null);
		}
	}
}
