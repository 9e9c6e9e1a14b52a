/*
 * Click handler for the minus button: while the button is active it lowers the count by one, and
 * it finishes the action either way.
 */
package app.craft;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class MinusListener implements PacketListener
{
    final GemPage page;
    
    MinusListener(final GemPage page) {
        this.page = page;
    }
	@Override
	public final void onPacket(Action action) {
		if (this.page.minusButton.isActive()) {
            this.page.decreaseCount();
        }
        if (action != null) {
            action.finish();
        }
	}
}
