/*
 * Opens the refine dialog for a RefinePanel's item. The owning WashPanel's dialog is created on
 * first use and shared afterwards, and setItem both shows it and loads the item.
 */
package app.craft;

import com.bridatro.logging.Logger;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class OpenRefineListener implements PacketListener {
    final RefinePanel panel;

    OpenRefineListener(RefinePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action action) {
        Logger.debug("openIAction");
        if (panel.owner.refineDialog == null) {
            panel.owner.refineDialog = new RefineDialog(panel.owner, (byte) 0);
        }
        panel.owner.refineDialog.setItem(panel.item);
        action.consume();
    }
}
