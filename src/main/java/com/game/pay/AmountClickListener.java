/*
 * Handles a tap on one preset recharge button: each instance carries a fixed amount and forwards
 * it, with the current order from RecordData, to the owning dialog's listener.
 */
package com.game.pay;

import app.data.RecordData;
import com.game.battle.ConnectionHelper;
import com.game.battle.MessageBox;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class AmountClickListener implements PacketListener {
    final RechargeDialog owner;
    private int amount;

    public AmountClickListener(RechargeDialog dialog, int amount) {
        super();
        this.owner = dialog;
        this.amount = amount;
    }

    @Override
    public final void onPacket(Action act) {
        // With no listener set, nothing is sent and a not-yet-open notice is shown instead.
        if (this.owner.listener != null) {
            ConnectionHelper.sendEmpty();
            this.owner.listener.onRecharge(this.owner, RecordData.getInstance().getOrder(), this.amount);
        } else {
            MessageBox.show("功能暂未开放");
        }
    }
}
