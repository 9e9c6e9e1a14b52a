/*
 * Handles the confirm click. If gold transfer is chosen but the player's VIP level is below
 * vipPartner's mode, it only shows a toast. Otherwise it sends opcode 8328 with both actor ids and
 * the gold flag, but only when both partners are chosen and confirmButton is active, and then
 * consumes the action.
 */
package app.partner.ui;

import game.session.GameSession;
import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.codec.records.ActorData;

// 确认传功监听器
final class ConfirmTransferListener implements PacketListener {
    final PartnerDialog dialog;

    ConfirmTransferListener(PartnerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPacket(Action action) {
        // getMode() is compared with the player's VIP level; with mode 3, a VIP 2 player choosing
        // gold only gets the toast.
        if (dialog.goldTransfer && GameSession.INSTANCE.getProfile().getVipLevel() < dialog.vipPartner.getMode()) {
            GameEngine.showToast("元宝传功需要VIP" + dialog.vipPartner.getMode() + "及以上等级");
        } else {
            // An actor id of -1 marks an unchosen side. confirmButton only becomes active after
            // VipSelectListener or ShowErrorListener runs, so early clicks send nothing.
            if (dialog.vipPartner.getActorId() != -1 && dialog.normalPartner.getActorId() != -1 && dialog.confirmButton.isActive()) {
                Packet pkt = Packet.newOutgoing((short) 8328);
                ActorData body = new ActorData();
                body.setId(dialog.vipPartner.getActorId());
                body.setTargetId(dialog.normalPartner.getActorId());
                body.setUseGold(dialog.goldTransfer);
                // Same flags value and body layout as PartnerDialog.sendTransfer; only the opcode
                // differs and no subcode is set.
                body.setFlags(268435521);
                pkt.writeBody(body);
                GameEngine.getInstance().getConnection().send(pkt);
            }
            action.consume();
        }
    }
}
