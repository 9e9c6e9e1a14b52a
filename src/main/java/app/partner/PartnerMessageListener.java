/*
 * Handles the two server replies the partner panel registers for. Opcode 8277 carries a roster
 * that is given to both list panels, and each then rebuilds its own half. Opcode 8279 carries one
 * partner, whose card is removed from the advanced list when hasMaxLevel() is true and from the
 * normal list otherwise. Whatever the opcode, the panel's reputation and team counts are then
 * refreshed before the action is finished.
 */
package app.partner;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import app.net.packet.ItemGroupInfo;
import app.net.packet.ItemInfo;

final class PartnerMessageListener implements PacketListener {

    @Override
    public final void onPacket(Action action) {

        final PacketMessage pktMsg = (PacketMessage) action;

        switch (pktMsg.packet.getOpcode()) {
            case 8277: {
                ItemGroupInfo roster = new ItemGroupInfo();
                pktMsg.packet.deliverTo(roster);
                panel.normalPanel.setRoster(roster);
                panel.normalPanel.refresh();
                panel.advancedPanel.setRoster(roster);
                panel.advancedPanel.refresh();
                break;
            }
            case 8279: {
                ItemInfo partner = new ItemInfo();
                pktMsg.packet.deliverTo(partner);
                if (partner.hasMaxLevel()) {
                    panel.advancedPanel.removePartner(partner);
                } else {
                    panel.normalPanel.removePartner(partner);
                }
                break;
            }
        }

        panel.refreshStatus();
        action.finish();
    }


    final PartnerPanel panel;

    PartnerMessageListener(PartnerPanel panel) {
        this.panel = panel;
    }

}
