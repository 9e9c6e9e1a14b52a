/*
 * Sends a purchase request for the grid entry that is selected on the shop screen. It runs only
 * when that entry has a header item. If the session profile reports no free bag slots, it shows a
 * bag-full toast and returns. Otherwise it resets the item's flags to 3 and sends the item as the
 * body of outgoing opcode 8232.
 */
package app.shop;

import app.blocks2.Item;
import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import game.session.GameSession;

final class AddToBagHandler implements PacketListener {
    final ShopScreen2 shop;

    AddToBagHandler(ShopScreen2 owner) {
        shop = owner;

    }

    @Override
    public final void onPacket(Action msg) {
        if (shop.selectedEntry != null && shop.selectedEntry.getHeader() != null) {
            int freeSlots = GameSession.INSTANCE.getProfile().getFreeSlots();
            // Only a count of exactly zero blocks the request, and that path returns before
            // msg.finish().
            if (freeSlots == 0) {
                GameEngine.showToast("背包已满");
                return;
            }

            Packet packet = Packet.newOutgoing((short) 8232);
            Item item = shop.selectedEntry.getHeader();
            // Clearing the flags first means the item carries only flag 3, whatever flags it held
            // before.
            item.clearFlags();
            item.addFlags(3);
            packet.writeBody(item);
            GameEngine.getInstance().getConnection().send(packet);
        }

        msg.finish();
    }
}
