/*
 * Validates the amount typed into the recharge dialog when confirm is tapped, then forwards it as
 * a preset button would. The text is checked for emptiness and length, parsed, and held to a
 * minimum of 10. It is then passed with the current order to the dialog's listener. Whichever
 * branch runs, act is finished when it is present.
 */
package com.game.pay;

import app.data.RecordData;
import com.game.battle.ConnectionHelper;
import com.game.battle.MessageBox;
import com.bridatro.logging.Logger;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ConfirmClickHandler implements PacketListener {
    final RechargeDialog owner;

    ConfirmClickHandler(RechargeDialog dialog) {
        super();
        this.owner = dialog;
    }

    @Override
    public final void onPacket(Action act) {
        String stringCoin = this.owner.amountInput.getText();
        Logger.debug(new StringBuilder("stringCoin:").append(stringCoin).toString());
        // Reject empty input and values too long to parse as a long.
        if ("".endsWith(stringCoin) || stringCoin == null
                || stringCoin.length() > String.valueOf(Long.MAX_VALUE).length() - 1) {
            // The length limit is 19, the digit count of Long.MAX_VALUE, minus one, so at most 18
            // characters reach parseLong.
            MessageBox.show("请输入正确的金额");
            if (act != null) {
                act.finish();
            }
        } else if (Long.parseLong(stringCoin) < 10) {
            // Amounts 0 to 9 land here; 10 itself passes.
            MessageBox.show("最小值不能小于10");
            if (act != null) {
                act.finish();
            }
        } else {
            // The order comes from RecordData, the amount is the typed one.
            if (this.owner.listener != null) {
                ConnectionHelper.sendEmpty();
                this.owner.listener.onRecharge(this.owner, RecordData.getInstance().getOrder(),
                        (int) Long.parseLong(stringCoin));
            } else {
                MessageBox.show("功能暂未开放");
            }
            if (act != null) {
                act.finish();
            }
        }
    }
}
