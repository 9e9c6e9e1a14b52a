/*
 * Switches the dialog to gold transfer by redrawing both checkboxes, setting goldTransfer and
 * requesting a new preview through sendTransfer, then consumes the action.
 */
package app.partner.ui;

import game.session.GameSession;
import game.drawable.CachedDrawableView;
import engine.core.action.Action;
import d.a.listener.PacketListener;

// 选择元宝传功
final class EnableTransferListener implements PacketListener {
    final PartnerDialog dialog;

    EnableTransferListener(PartnerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPacket(Action action) {
        // The only early return is for a player who meets the mode level and already has gold
        // selected. In every other case gold is selected and a preview is sent, and the VIP check
        // is left to ConfirmTransferListener.
        if (GameSession.INSTANCE.getProfile().getVipLevel() >= dialog.vipPartner.getMode() && dialog.goldTransfer) {
            action.consume();
            return;
        }
        dialog.goldCheckbox.setBackground(CachedDrawableView.obtain("checkbox_select"));
        dialog.normalCheckbox.setBackground(CachedDrawableView.obtain("checkbox_normal"));
        dialog.goldTransfer = true;
        dialog.sendTransfer(dialog.vipPartner.getActorId(), dialog.normalPartner.getActorId());
        action.consume();
    }
}
