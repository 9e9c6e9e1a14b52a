/*
 * Click handler for the plus button: while the button is active it raises the count by one, and it
 * finishes the action either way.
 */
package app.craft;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class PlusListener implements PacketListener
{
    final GemPage page;
    
    PlusListener(final GemPage page) {
        this.page = page;
    }
	@Override
	public final void onPacket(Action action) {
		if (this.page.plusButton.isActive()) {
            this.page.increaseCount();
        }
        if (action != null) {
            action.finish();
        }
	}
}
