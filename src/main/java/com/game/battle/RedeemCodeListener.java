/*
 * Checks the dialog's titleLabel text. If it is exactly 12 ASCII letters or digits, it sends
 * packet 4115 carrying RecordData with the dialog's timeout, the text, the spId tag and flags
 * 1552. Otherwise it shows a message box. The action is consumed either way.
 */
package com.game.battle;

import app.data.RecordData;
import com.game.app.AppConfig;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import d.a.network.PacketSender;

final class RedeemCodeListener implements PacketListener {
    final MessageDialog dialog;

    RedeemCodeListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPacket(Action action) {
        String text = this.dialog.titleLabel.getText();
        // Null fails the check. The anchored pattern accepts "ABCD1234EFGH" but rejects 11
        // characters or any symbol.
        if (text != null && text.matches("^[A-Za-z0-9]{12}$")) {
            // This helper runs with 4115 and 4100 before the packet is built.
            ConnectionHelper.sendWithValue((short)4115, (short)4100);
            Packet packet = Packet.newOutgoing((short)4115);
            RecordData record = new RecordData();
            record.setPrice(this.dialog.timeout);
            record.setRemark(text);
            record.setTag(AppConfig.spId);
            record.addFlags(1552);
            packet.writeBody(record);
            PacketSender.getInstance().send(packet);
            action.consume();
        } else {
            MessageBox.show("激活码的长度必须是12位的字母和数字组成!");
            action.consume();
        }
    }
}
