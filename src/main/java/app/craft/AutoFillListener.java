/*
 * Runs as the gem check box's checked listener. It keeps the tick only if the bundle holds a gem
 * with rank above zero, then refreshes GemPage's controls; otherwise it unticks the box again.
 */
package app.craft;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import com.bridatro.logging.Logger;

final class AutoFillListener implements PacketListener
{
    final GemPage page;
    
    AutoFillListener(final GemPage page) {
        this.page = page;
    }
    
    @Override
    public final void onPacket(final Action action) {
        Logger.debug("" + this.page.autoToggle.isChecked());
        if (this.page.bundle != null && this.page.bundle.getThird() != null && this.page.bundle.getThird().getRank() > 0) {
            this.page.updateControls();
        }
        else {
            this.page.autoToggle.setChecked(false);
        }
    }
}
