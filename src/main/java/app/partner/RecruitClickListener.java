/*
 * Sends the recruit request from the detail popup, branching like PartnerRecruitListener on
 * getBonus() against getMaxLevel(). Below the maximum it sends opcode 8346 with subcode 0 and
 * closes the partner window; otherwise it sends opcode 8278, paired with 8279. Unlike that
 * listener, it writes the popup's own partner object after clear() and enableCode(), and it
 * dismisses the popup in both branches. With no partner loaded, it only finishes the action.
 */
package app.partner;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.net.packet.ItemInfo;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import app.popup.PopupManager;

final class RecruitClickListener implements PacketListener {

    final PartnerDetailPanel panel;

    RecruitClickListener(PartnerDetailPanel dtlPanel) {
        panel = dtlPanel;
    }

    @Override
    public final void onPacket(Action action) {
        if (panel.partner != null) {
            if (panel.partner.getBonus() < panel.partner.getMaxLevel()) {
                Packet pkt = Packet.newOutgoing((short) 8346);
                pkt.setSubcode((short) 0);
                ItemInfo itemInfo = panel.partner;
                panel.partner.clear();
                panel.partner.enableCode();
                pkt.writeBody(itemInfo);
                GameEngine.getInstance().getConnection().send(pkt);
                PartnerPanel.instance.close();
            } else {
                ConnectionHelper.sendWithValue((short) 8278, (short) 8279);
                Packet pkt = Packet.newOutgoing((short) 8278);
                ItemInfo itemInfo = panel.partner;
                panel.partner.clear();
                panel.partner.enableCode();
                pkt.writeBody(itemInfo);
                GameEngine.getInstance().getConnection().send(pkt);
            }
            PopupManager.getInstance().dismiss();
        }

        action.finish();
    }
}
