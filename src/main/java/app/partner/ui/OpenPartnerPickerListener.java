/*
 * Opens the partner picker. The window is built on first use and kept in dialog.pickerWindow, and
 * its list is rebuilt from the profile on every click before it is shown.
 */
package app.partner.ui;

import engine.core.action.Action;
import d.a.listener.PacketListener;

// 打开伙伴选择窗口监听器
final class OpenPartnerPickerListener implements PacketListener {
    final PartnerDialog dialog;

    OpenPartnerPickerListener(PartnerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPacket(Action action) {
        if (dialog.pickerWindow == null) {
            dialog.pickerWindow = new PartnerPickerWindow(dialog);
        }
        dialog.pickerWindow.refreshList();
        dialog.pickerWindow.show();
        action.consume();
    }
}
