package app.shop;

import app.blocks2.Attribute;
import com.bridatro.logging.Logger;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;

/**
 * Handles opcode 16438. When the message has a label, it places the overlay over the action panel
 * and posts the label there. The action is finished whenever it is non-null.
 */
final class InfoUpdateHandler implements PacketListener {
    final ShopScreen2 shop;

    InfoUpdateHandler(ShopScreen2 owner) {
        shop = owner;

    }

    @Override
    public final void onPacket(Action action) {
        PacketMessage msg = (PacketMessage) action;
        Attribute info = new Attribute();
        msg.packet.deliverTo(info);
        info.getLabel();
        Logger.error(">>>>>>>>>>>>>>>>>>>:::::::::::"+info.getLabel());
        if (info.getLabel() != null) {
            shop.infoPanel.setBounds(shop.actionPanel.getBounds());
            shop.infoPanel.addEntry(info.getLabel());
        }

        if (action != null) {
            action.finish();
        }

    }
}
