/*
 * Click handler for the max button: while the button is active it sets the size to GemPage's
 * maximum, and it finishes the action either way.
 */
package app.craft;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class MaxListener implements PacketListener
{
    final GemPage page;
    
    MaxListener(final GemPage page) {
        this.page = page;
    }
	@Override
	public final void onPacket(Action action) {
		if (this.page.maxButton.isActive()) {
            this.page.setMaxCount();
        }
        if (action != null) {
            action.finish();
        }
	}
}
