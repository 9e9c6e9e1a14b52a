/*
 * Sends the recruit request for one partner when a card's recruit button is pressed. While
 * getBonus() is below getMaxLevel(), it sends opcode 8346 and closes the partner window. Otherwise
 * it sends opcode 8278, paired through ConnectionHelper with 8279, the opcode on which
 * PartnerMessageListener removes a card.
 */
package app.partner;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.net.packet.ItemInfo;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;

public final class PartnerRecruitListener implements PacketListener {

    private ItemInfo partner;

    public PartnerRecruitListener(ItemInfo partner) {
        this.partner = partner;
    }

    @Override
    public final void onPacket(Action action) {
        if (partner != null) {
            if (partner.getBonus() < partner.getMaxLevel()) {
                Packet pkt = Packet.newOutgoing((short) 8346);
                pkt.setSubcode((short) 0);
                // A fresh ItemInfo carrying the partner's code is written, so the card's own
                // partner object is not changed.
                ItemInfo itemInfo = new ItemInfo();
                itemInfo.setCode(partner.getCode());
                itemInfo.enableCode();
                pkt.writeBody(itemInfo);
                GameEngine.getInstance().getConnection().send(pkt);
                PartnerPanel.instance.close();
            } else {
                ConnectionHelper.sendWithValue((short) 8278, (short) 8279);
                Packet pkt = Packet.newOutgoing((short) 8278);
                ItemInfo itemInfo = new ItemInfo();
                itemInfo.setCode(partner.getCode());
                itemInfo.enableCode();
                pkt.writeBody(itemInfo);
                GameEngine.getInstance().getConnection().send(pkt);
            }
        }

        action.finish();
    }


}
