/*
 * Reply handler registered under the ItemCode-encoded opcode 8328. It logs, re-enables the confirm
 * button so the transfer can be sent again, and consumes the action.
 */
package app.partner.ui;

import com.bridatro.logging.Logger;
import engine.core.action.Action;
import d.a.listener.PacketListener;

// 传功失败回包: 重新启用确定按钮
final class ShowErrorListener implements PacketListener {
    final PartnerDialog dialog;

    ShowErrorListener(PartnerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPacket(Action action) {
        Logger.debug("errroAction");
        dialog.confirmButton.setActive(true);
        action.consume();
    }
}
