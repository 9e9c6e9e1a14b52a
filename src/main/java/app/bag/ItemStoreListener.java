/*
 * Moves the item in a bag slot into storage. After dismissing the popup it sends packet 8243 with
 * the first profile actor's type, a fixed primary of 2 and the slot extra, then clears the slot
 * locally.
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

public final class ItemStoreListener implements PacketListener {
    private static final boolean assertionsOff;

    static {
        assertionsOff = !ItemStoreListener.class.desiredAssertionStatus();
    }

    private Enchantment item;


    public ItemStoreListener(Enchantment item) {

        if (!assertionsOff && item == null) {
            throw new AssertionError(
                    Log.e(getClass().getName(), "execute # error!"));
        }
        this.item = item;

    }


    @Override
    public final void onPacket(Action action) {
        PopupManager.getInstance().dismiss();
        if (this.item.getItem() == null) {
            // An empty slot is only logged and nothing is sent; onPacket never finishes the action
            // it is given on either path.
            Log.e(getClass().getName(), "物品为空");
        } else {
            EntryRecord entry = GameSession.INSTANCE.getProfile();
            Attribute param = new Attribute();
            param.setValue(entry.getActors()[0].getType());
            param.setPrimary((byte) 2);
            param.setSecondary(this.item.getExtra());
            param.addFlags(0x3F);
            Packet packet = Packet.newOutgoing((short) 8243);
            packet.writeBody(param);
            GameEngine.getInstance().getConnection().send(packet);
            this.item.setItem((Item) null);
        }
    }
}
