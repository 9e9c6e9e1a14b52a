/*
 * Runs as the gem check box's unchecked listener. With a ranked gem in the bundle, it trims the
 * size down to getMaxCount for the box's current state and refreshes the controls. Otherwise it
 * keeps the box unticked.
 */
package app.craft;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import com.bridatro.logging.Logger;

final class FillMaxListener implements PacketListener
{
    final GemPage page;
    
    FillMaxListener(final GemPage page) {
        this.page = page;
    }
    
    @Override
    public final void onPacket(final Action action) {
        if (this.page.bundle != null && this.page.bundle.getThird() != null && this.page.bundle.getThird().getRank() > 0) {
            final short maxCount = this.page.getMaxCount();
            if (this.page.bundle.getSize() > maxCount) {
                this.page.bundle.setSize(maxCount);
            }
            this.page.updateControls();
            Logger.debug("" + this.page.autoToggle.isChecked());
        }
        else {
            this.page.autoToggle.setChecked(false);
        }
    }
}
