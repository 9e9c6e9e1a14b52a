/*
 * Uses the item in a bag slot by sending packet 8217. A type 32 item is refused with a toast. Any
 * other item builds an Attribute from the slot extra and either the caller's type or, when the
 * type is -1, a primary derived from the item tier plus the slot kind. After the send the action
 * is finished if one was given; an empty slot does nothing.
 */
package app.bag;

import android.util.Log;
import app.blocks2.Attribute;
import app.blocks2.Enchantment;
import app.blocks2.Item;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.popup.PopupManager;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;

public final class ItemUseListener implements PacketListener {
    private static final boolean assertionsOff;

    static {
        assertionsOff = !ItemUseListener.class.desiredAssertionStatus();
    }

    private byte type = 1;

    private Enchantment item;

    public ItemUseListener(Enchantment item, byte type) {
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
        if (this.item.getItem() != null) {
            Item bagItem = this.item.getItem();
            switch (bagItem.getType()) {
                case 4:
                    PopupManager.getInstance().dismiss();
                    break;
                case 32:
                    GameEngine.showToast("任务物品无法使用");
                    return;
                default:
                    break;
            }
            Attribute param = new Attribute();
            // a type of -1 marks the extended use request
            if (this.type == -1) {
                param.setSecondary(this.item.getExtra());
                // Tier 1 maps to primary 3 and every other tier to primary 1, so tier 2 sends 1.
                if (bagItem.getTier() == 1) {
                    param.setPrimary((byte) 3);
                } else {
                    param.setPrimary((byte) 1);
                }
                param.setValue((int) this.item.getKind());
                param.addFlags(0x7);
                // Before the request itself goes out, ConnectionHelper.sendWithValue is given 8217
                // twice; SkillPanel uses the same helper with a request opcode and its reply
                // opcode.
                ConnectionHelper.sendWithValue((short) 8217,
                        (short) 8217);
            } else {
                param.setSecondary(this.item.getExtra());
                param.setPrimary(this.type);
                // The plain request carries flags 0x3 instead of the 0x7 of the extended one, as
                // it sets no value.
                param.addFlags(0x3);
            }
            Packet packet = Packet.newOutgoing((short) 8217);
            packet.writeBody(param);
            GameEngine.getInstance().getConnection().send(packet);
            if (action != null) {
                action.finish();
            }
        }
    }
}
