/*
 * Sells the item in a bag slot. After dismissing the popup it skips an empty slot and refuses an
 * item whose type has bit 32 set. Otherwise it sends packet 8233 carrying the first actor's type
 * from the session profile, the caller's type and the slot extra, then clears the slot locally.
 */
package app.bag;

import android.util.Log;
import app.blocks2.Attribute;
import app.blocks2.Enchantment;
import app.blocks2.Item;
import app.codec.records.EntryRecord;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.popup.PopupManager;
import com.game.app.GameEngine;
import game.session.GameSession;

public final class ItemSellListener implements PacketListener {
    private static final boolean assertionsOff;

    static {
        assertionsOff = !ItemSellListener.class.desiredAssertionStatus();
    }

    private byte type = 1;

    private Enchantment item;

    public ItemSellListener(Enchantment item, byte type) {

        if (!assertionsOff && item == null) {
            throw new AssertionError(
                    Log.e(getClass().getName(), "execute # error!"));
        }
        this.item = item;
        this.type = type;
    }

    @Override
    public final void onPacket(Action action) {
        PopupManager.getInstance().dismiss();
        Item bagItem = this.item.getItem();
        if (bagItem == null) {
            Log.e(getClass().getName(), "物品为空");
        } else if ((bagItem.getType() & 32) != 0) {
            GameEngine.showToast("任务物品无法出售!");
        } else {
            EntryRecord entry = GameSession.INSTANCE.getProfile();
            Attribute param = new Attribute();
            // Reads actor index 0 of the profile, so the profile needs at least one actor here.
            param.setValue(entry.getActors()[0].getType());
            param.setPrimary(this.type);
            param.setSecondary(this.item.getExtra());
            param.addFlags(0x3F);
            Packet packet = Packet.newOutgoing((short) 8233);
            packet.writeBody(param);
            GameEngine.getInstance().getConnection().send(packet);
            this.item.setItem((Item) null);
        }
    }
}
