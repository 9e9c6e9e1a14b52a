package com.bridatro.android.mh.platform.sdk;

import com.game.pay.PayStatus;
import com.game.pay.ResultCallback;

import mobi.zendanix.sdk.game.g;
import mobi.zendanix.sdk.game.model.j;

final class LoginListener implements g {

    final SdkManager manager;

    private final ResultCallback callback;

    LoginListener(SdkManager manager, ResultCallback callback) {
	this.manager = manager;
	this.callback = callback;
    }

    // A cancelled login is not reported to the callback.
    @Override
    public final void a() {
	ResultCallback cancelled = callback;
	PayStatus status = PayStatus.CANCEL;
    }

    @Override
    public final void a(j info) {
	// info.b() is passed as the username and info.a() as the password.
	callback.onResult(info.b(), info.a());
    }
}
