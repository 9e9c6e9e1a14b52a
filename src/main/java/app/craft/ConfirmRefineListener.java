/*
 * Sends the refine request for the dialog's item and then closes the dialog, but only when the
 * player has checked the gold box or picked an equipment to consume. Otherwise it shows a toast
 * asking the player to choose one of the two. The request body is an EquipInjectSoul that names
 * the target by serial and the consumed slot by its extra value.
 */
package app.craft;

import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import com.bridatro.logging.Logger;
import app.equip.EquipInjectSoul;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class ConfirmRefineListener implements PacketListener {
    final RefineDialog dialog;

    ConfirmRefineListener(RefineDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPacket(Action action) {
        // Gold mode takes precedence: when the box is checked, any selected slot is ignored.
        if (dialog.toggleButton.isChecked() || dialog.selectedSlot != null) {
            EquipInjectSoul refineRequest = new EquipInjectSoul();
            Packet packet = Packet.newOutgoing((short) 16423);
            packet.setSubcode((short) 1);
            if (dialog.toggleButton.isChecked()) {
                // -1: no equipment is consumed, gold is paid instead
                refineRequest.setConsumeEquipIndex((byte) -1);
            } else {
                refineRequest.setConsumeEquipIndex(dialog.selectedSlot.getExtra());
            }
            // selectedItem must be non-null here, because it is dereferenced before the request is
            // filled.
            Logger.debug("srcItemBase.getQuality():" + dialog.selectedItem.getQuality() + " srcItemBase.getItemID():" + dialog.selectedItem.getSerial());
            refineRequest.setEquipId(dialog.selectedItem.getSerial());
            refineRequest.addFlags(6);
            packet.writeBody(refineRequest);
            GameEngine.getInstance().getConnection().send(packet);
            ConnectionHelper.sendWithValue((short) 16423, (short) 28676);
            dialog.dismiss();
        } else {
            GameEngine.showToast("请选择装备或使用元宝开启洗炼属性");
        }
        action.consume();
    }
}
