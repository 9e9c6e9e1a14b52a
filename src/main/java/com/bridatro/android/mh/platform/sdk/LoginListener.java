package com.bridatro.android.mh.platform.sdk;

import com.game.pay.PayStatus;
import com.game.pay.ResultCallback;

import mobi.zendanix.sdk.game.GameLoginListener;
import mobi.zendanix.sdk.game.model.UserInfo;

final class LoginListener implements GameLoginListener {

    final SdkManager manager;

    private final ResultCallback callback;

    LoginListener(SdkManager manager, ResultCallback callback) {
	this.manager = manager;
	this.callback = callback;
    }

    // A cancelled login is not reported to the callback.
    @Override
    public final void onLoginCancel() {
	ResultCallback cancelled = callback;
	PayStatus status = PayStatus.CANCEL;
    }

    @Override
    public final void onLoginSuccess(UserInfo info) {
	// The login account is passed as the username and the session id as the password.
	callback.onResult(info.getLoginAccount(), info.getSessionId());
    }
}
