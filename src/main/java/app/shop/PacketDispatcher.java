/*
 * Routes the three stock opcodes bound on the shop screen, decoding each packet into a fresh
 * GroupBlock. 8231 stores a full stock in pendingStock and applies it through onClose. 8240
 * updates one buyback entry through putStockItem, and 8241 replaces the whole buyback list through
 * setBuybackItems. Other opcodes are ignored.
 */
package app.shop;

import app.blocks2.GroupBlock;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;

final class PacketDispatcher implements PacketListener {
    final ShopScreen2 shop;

    PacketDispatcher(ShopScreen2 owner) {
        shop = owner;

    }

    @Override
    public final void onPacket(Action action) {
        PacketMessage msg = (PacketMessage) action;
        switch (msg.packet.getOpcode()) {
            case 8231:
                shop.pendingStock = new GroupBlock();
                // pendingStock is kept after being applied, so every later onClose reapplies this
                // stock.
                msg.packet.deliverTo(shop.pendingStock);
                shop.onClose();
                break;
            case 8240:
                GroupBlock itemGroup = new GroupBlock();
                msg.packet.deliverTo(itemGroup);
                // Only the first entry of the second groups is used, placed at the block's tag
                // index on the buyback page.
                shop.putStockItem(itemGroup);
                break;
            case 8241:
                GroupBlock group = new GroupBlock();
                msg.packet.deliverTo(group);
                shop.setBuybackItems(group);
        }

    }
}
