package com.game.pay;

/**
 * Hands the recharge dialog the listener that starts a payment; until one is set, the dialog's
 * buttons only say the feature is not open.
 */
public final class RechargeDispatcher {

    public final void setListener(RechargeListener listener) {
        RechargeDialog.getInstance().listener = listener;
    }
}
