package com.bridatro.android.mh.platform.sdk;

import com.game.battle.MessageBox;

import app.widget.DeferredView;

import mobi.zendanix.sdk.game.h;

final class PaymentListener implements h {
    final SdkManager manager;

    private final DeferredView view;

    PaymentListener(SdkManager sdkManager, DeferredView view) {
	this.manager = sdkManager;
	this.view = view;
    }

    @Override
    public final void a() {
	MessageBox.show("操作成功，请尽快完成支付流程。");
	// A null view, as SdkInitCallback sends, only shows the message.
	if (view != null) {
	    view.unregister();
	}
    }

    @Override
    public final void b() {
	// Cancelling leaves the view open.
	MessageBox.show("操作取消。");
    }
}
