/*
 * Receives a recharge request with the dialog, the order number and the amount.
 */
package com.game.pay;

import app.widget.DeferredView;

public interface RechargeListener {
    void onRecharge(DeferredView deferredView, int num, int price);
}
