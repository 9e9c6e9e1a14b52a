/*
 * Buys one specific shop item when its grid slot is long-clicked. It is bound at page time by
 * ItemGridPanel.setPage. The checks and the 8232 request match AddToBagHandler, except that it
 * uses the item captured at construction instead of the shop's current selection.
 */
package app.shop;

import app.blocks2.Item;
import app.blocks2.ItemSnapshot;
import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import game.session.GameSession;

final class SlotItemHandler implements PacketListener {
    private ItemSnapshot item;

    public SlotItemHandler(ItemSnapshot item) {
        this.item = item;
    }

    @Override
    public final void onPacket(Action msg) {
        // A null item or header skips the request and the action is just finished.
        if (this.item != null && this.item.getHeader() != null) {
            int freeSlots = GameSession.INSTANCE.getProfile().getFreeSlots();
            // Only exactly zero free slots blocks the request; this path returns without finishing
            // msg.
            if (freeSlots == 0) {
                GameEngine.showToast("背包已满");
                return;
            }

            Packet packet = Packet.newOutgoing((short) 8232);
            Item header = this.item.getHeader();
            header.clearFlags();
            // Flags are cleared and set to 3 on the shared header object, not on a copy.
            header.addFlags(3);
            packet.writeBody(header);
            GameEngine.getInstance().getConnection().send(packet);
        }

        msg.finish();
    }
}
