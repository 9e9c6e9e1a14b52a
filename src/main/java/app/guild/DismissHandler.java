/*
 * Completes its action, skipping a null one, and does nothing else; GuildScreen sets it as the tab
 * view's listener, so switching tabs sends nothing.
 */
package app.guild;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class DismissHandler implements PacketListener
{
	final GuildScreen owner;
	
	DismissHandler(final GuildScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onPacket(final Action action) {
		if (action != null) {
			action.complete();
		}
	}
}
