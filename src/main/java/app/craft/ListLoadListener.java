/*
 * Opens GemPanel's inlay picker when the inlay button is clicked and fills it with the extra gems
 * from the last reply.
 */
package app.craft;

import app.ui.draw.UnitIconRenderer;
import app.blocks2.Enchantment;
import app.blocks2.Equipment2;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ListLoadListener implements PacketListener
{
    final GemPanel panel;

    ListLoadListener(final GemPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onPacket(final Action action) {
        // When the button is inactive, nothing is shown, but the action still completes.
        if (this.panel.inlayButton.isActive()) {
            if (this.panel.gemData != null && this.panel.gemData.getExtras() != null) {
                // Each extra becomes an icon. Rank 1 shows its flag, and InlayListener ignores
                // flagged icons.
                for (final Equipment2 extra : this.panel.gemData.getExtras()) {
                    final Enchantment enchantment = new Enchantment();
                    enchantment.setItem(extra.getGear());
                    final UnitIconRenderer icon = new UnitIconRenderer(enchantment);
                    icon.setFlagVisible(extra.getRank() == 1);
                    this.panel.inlayList.addItem(icon);
                }
            }
            // The picker opens even when gemData or its extras are absent.
            this.panel.inlayList.show();
        }
        if (action != null) {
            action.complete();
        }
    }
}
