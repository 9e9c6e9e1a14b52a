/*
 * Sends the item in a bag slot with packet 8242. When the slot is not empty it packs the first
 * profile actor's type, the slot extra and a primary of 1 into an Attribute, sends it and clears
 * the slot locally. Unlike selling, there is no item type check.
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

public final class ItemSendListener implements PacketListener {
    /**
     * False only when assertions are enabled for this class, which arms the constructor's null
     * check on the slot.
     */
    private static final boolean assertionsOff = !ItemSendListener.class.desiredAssertionStatus();
    private byte type = 1;

    private Enchantment item;

    public ItemSendListener(Enchantment item) {
        if (!assertionsOff && item == null) {
            throw new AssertionError(
                    Log.e(getClass().getName(), "execute # error!"));
        }
        this.item = item;
        this.type = 1;
    }

    @Override
    public final void onPacket(Action action) {
        PopupManager.getInstance().dismiss();
        if (this.item.getItem() == null) {
            Log.e(getClass().getName(), "物品为空");
        } else {
            EntryRecord entry = GameSession.INSTANCE.getProfile();
            Attribute param = new Attribute();
            param.setValue(entry.getActors()[0].getType());
            param.setSecondary(this.item.getExtra());
            param.setPrimary(this.type);
            param.addFlags(0x3F);
            Packet packet = Packet.newOutgoing((short) 8242);
            packet.writeBody(param);
            GameEngine.getInstance().getConnection().send(packet);
            this.item.setItem((Item) null);
        }
    }
}
