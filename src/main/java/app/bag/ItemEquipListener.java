/*
 * Equips a bag item on the partner selected in the team window. onPacket checks, in order, that
 * the slot holds an item, that a partner is selected, that the item type is 2 and that the partner
 * meets the item's level and class bits. Only when every check passes does it send packet 8209
 * with the partner type, the slot type and the slot extra, clear the slot locally and finish the
 * action. A failed check logs or toasts and leaves the action unfinished.
 */
package app.bag;

import android.util.Log;
import app.blocks2.Attribute;
import app.blocks2.Enchantment;
import app.blocks2.Equipment;
import app.blocks2.Item;
import app.codec.records.ActorData;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.partner.ui.TeamWindow;
import com.game.app.GameEngine;
import com.bridatro.logging.Logger;

public final class ItemEquipListener implements PacketListener {
    private static final boolean assertionsOff;

    static {
        // assertionsOff is true when assertions are disabled for this class, so the constructor's
        // null check fires only when they are enabled.
        assertionsOff = !ItemEquipListener.class.desiredAssertionStatus();
    }

    private byte type = 1;

    private ActorData partner;

    private Enchantment item;

    public ItemEquipListener(ActorData partner, Enchantment item) {
        if (!assertionsOff && item == null) {
            throw new AssertionError(
                    Log.e(getClass().getName(), "execute # error!"));
        }
        this.item = item;
        this.type = 1;
        this.partner = partner;
    }

    @Override
    public final void onPacket(Action action) {
        Item bagItem = this.item.getItem();
        if (bagItem == null) {
            Logger.error("装备为空");
        } else {
            // The team window is registered first so that getSelectedMember reads its current
            // selection; the partner given to the constructor is replaced here.
            if (!TeamWindow.ownInstance.isRegistered())
                TeamWindow.ownInstance.register();
            this.partner = TeamWindow.ownInstance.getSelectedMember();
            if (this.partner == null) {
                Logger.error("小伙伴不存在");
            } else {
                if (bagItem.getType() != 2) {
                    Logger.error("不是装备");
                } else {
                    Equipment requirement = bagItem.getRequirement();
                    // A requirement power of 10 against a partner level of 9 is refused; equal
                    // values pass because the test is strictly greater.
                    if (requirement.getPower() > this.partner.getLevel())
                        GameEngine.showToast(this.partner.getName() + "的等级不够!");
                    else if ((requirement.getTier() & this.partner.getKind()) == 0)
                        GameEngine.showToast(this.partner.getName() + "的职业不匹配!");
                    else {
                        Attribute param = new Attribute();
                        param.setValue(this.partner.getType());
                        param.setPrimary(this.type);
                        param.setSecondary(this.item.getExtra());
                        param.addFlags(0x3F);
                        Packet packet = Packet.newOutgoing((short) 8209);
                        packet.writeBody(param);
                        GameEngine.getInstance().getConnection().send(packet);
                        this.item.setItem((Item) null);
                        if (action != null) {
                            action.finish();
                        }
                    }
                }
            }

        }
    }
}
