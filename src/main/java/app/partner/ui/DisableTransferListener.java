/*
 * Switches the dialog to normal transfer. When gold mode was on, it swaps the checkbox images,
 * clears goldTransfer and requests a fresh preview through sendTransfer; a click while already in
 * normal mode only consumes the action.
 */
package app.partner.ui;

import game.drawable.CachedDrawableView;
import engine.core.action.Action;
import d.a.listener.PacketListener;

// 选择普通传功
final class DisableTransferListener implements PacketListener {
    final PartnerDialog dialog;

    DisableTransferListener(PartnerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPacket(Action action) {
        if (dialog.goldTransfer) {
            dialog.goldCheckbox.setBackground(CachedDrawableView.obtain("checkbox_normal"));
            dialog.normalCheckbox.setBackground(CachedDrawableView.obtain("checkbox_select"));
            // The flag is cleared before sendTransfer because that call copies goldTransfer into
            // the request body.
            dialog.goldTransfer = false;
            dialog.sendTransfer(dialog.vipPartner.getActorId(), dialog.normalPartner.getActorId());
        }
        action.consume();
    }
}
