/*
 * Opens the shared selection panel from the dialog's choose button. It refreshes candidates for
 * the item's power without forcing, so a list still valid since the last setItem is reused.
 * selectedItem must be set.
 */
package app.craft;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ResetSelectionListener implements PacketListener {
    final RefineDialog dialog;

    ResetSelectionListener(RefineDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPacket(Action action) {
        ItemSelectPanel.INSTANCE.refreshCandidates(dialog.selectedItem.getRequirement().getPower(), false);
        ItemSelectPanel.INSTANCE.setTitle("");
        ItemSelectPanel.INSTANCE.show();
        action.consume();
    }
}
