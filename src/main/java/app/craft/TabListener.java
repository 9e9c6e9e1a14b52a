/*
 * Sets the item grid's mode from the selected tab and refreshes the grid: index 0, 1 or 2 gives
 * mode 3, 2 or 1, and any other index changes nothing. It accepts a null action, which
 * GemPage.reset relies on.
 */
package app.craft;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class TabListener implements PacketListener
{
    final GemPage page;
    
    TabListener(final GemPage page) {
        this.page = page;
    }
    
	@Override
	public final void onPacket(final Action action) {
		final int tabIndex = this.page.tabView.getSelectedIndex();
        if (tabIndex == 0) {
            this.page.itemGrid.setMode((byte)3);
            this.page.itemGrid.refresh();
        }
        else if (tabIndex == 1) {
            this.page.itemGrid.setMode((byte)2);
            this.page.itemGrid.refresh();
        }
        else if (tabIndex == 2) {
            this.page.itemGrid.setMode((byte)1);
            this.page.itemGrid.refresh();
        }
        if (action != null) {
            action.finish();
        }
	}
}
