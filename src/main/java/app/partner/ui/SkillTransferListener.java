/*
 * Handles opcode 8328 replies by showing a success toast, closing the dialog and consuming the
 * action.
 */
package app.partner.ui;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;

// 传功成功回包
final class SkillTransferListener implements PacketListener {
    final PartnerDialog dialog;

    SkillTransferListener(PartnerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPacket(Action action) {
        GameEngine.showToast("传功成功");
        dialog.close();
        action.consume();
    }
}
