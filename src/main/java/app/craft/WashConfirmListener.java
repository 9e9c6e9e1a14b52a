/*
 * Sends the wash request when the wash button is clicked, and only recycles the action while the
 * button is inactive. The request is an EquipInjectSoul body with the selected item's serial,
 * always with flag 2. When any slot is locked it also carries the locked attribute types and flag
 * 1. It goes out as packet 16423 with subcode 2, followed by a send of 16423 paired with 28676.
 */
package app.craft;

import app.equip.EquipInjectSoul;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;

final class WashConfirmListener implements PacketListener {

    final WashPanel owner;

    WashConfirmListener(WashPanel panel) {
        owner = panel;
    }

    @Override
    public final void onPacket(Action action) {
        if (!owner.washButton.isActive()) {
            action.recycle();
        } else {
            EquipInjectSoul request = new EquipInjectSoul();
            Packet packet = Packet.newOutgoing((short) 16423);
            packet.setSubcode((short) 2);
            request.setEquipId(owner.equipSelector.getSelectedItem().getSerial());
            byte[] lockedTypes = owner.getLockedAttrTypes();
            if (lockedTypes != null) {
                request.setPropLockIdArr(lockedTypes);
                request.addFlags(1);
            }

            request.addFlags(2);
            packet.writeBody(request);
            GameEngine.getInstance().getConnection().send(packet);
            ConnectionHelper.sendWithValue((short) 16423, (short) 28676);
            action.recycle();
        }
    }
}
