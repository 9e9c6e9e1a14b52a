/*
 * Flips the dialog's gold check box by hand. When the box becomes checked, the bottom overlay
 * appears and the choose button is deactivated; unchecking reverses both.
 */
package app.craft;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ToggleGoldListener implements PacketListener {
    final RefineDialog dialog;

    ToggleGoldListener(RefineDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPacket(Action action) {
        boolean checked = dialog.toggleButton.isChecked();
        dialog.toggleButton.setChecked(!checked);
        dialog.bottomSlot.setVisible(!checked);
        dialog.chooseButton.setActive(checked);
        action.consume();
    }
}
