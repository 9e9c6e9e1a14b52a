package com.bridatro.android.mh.platform.sdk;

import com.game.battle.ConnectionHelper;
import com.game.battle.MessageBox;

import app.widget.DeferredView;

import mobi.zendanix.sdk.game.GamePaymentListener;

final class PaymentListener implements GamePaymentListener {
    final SdkManager manager;

    private final DeferredView view;

    PaymentListener(SdkManager sdkManager, DeferredView view) {
	this.manager = sdkManager;
	this.view = view;
    }

    @Override
    public final void onPaySuccess() {
	MessageBox.show("操作成功，请尽快完成支付流程。");
	// The payment has ended: the wait the recharge dialog opened (0) goes.
	ConnectionHelper.send((short) 0);
	// A null view, as SdkInitCallback sends, only shows the message.
	if (view != null) {
	    view.unregister();
	}
    }

    @Override
    public final void onPayFailed() {
	// Cancelling leaves the view open; the wait goes.
	MessageBox.show("操作取消。");
	ConnectionHelper.send((short) 0);
    }
}
