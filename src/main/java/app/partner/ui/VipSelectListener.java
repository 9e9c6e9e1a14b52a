/*
 * Handles opcode 8327 replies. Subcode 0 fills vipPartner, shows it on the left and puts its mode
 * into the VIP hint. Any other subcode enables confirm, fills normalPartner and shows the preview
 * with gains on the right.
 */
package app.partner.ui;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;

// 伙伴信息回包
final class VipSelectListener implements PacketListener {
    final PartnerDialog dialog;

    VipSelectListener(PartnerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPacket(Action action) {
        Packet pkt = ((PacketMessage) action).packet;
        if (pkt.getSubcode() == 0) {
            pkt.deliverTo(dialog.vipPartner);
            dialog.leftPartnerInfo.setPartner(dialog.vipPartner);
            // The hint shows the mode as the VIP level that ConfirmTransferListener requires for
            // gold transfer.
            dialog.vipHint.setText("(vip" + dialog.vipPartner.getMode() + "开启)");
        } else {
            dialog.confirmButton.setActive(true);
            pkt.deliverTo(dialog.normalPartner);
            dialog.showPartnerStats(dialog.normalPartner);
        }
        action.consume();
    }
}
