/*
 * Adapts the HTTP task's result callbacks to a LoginResultListener: a successful result is cast to
 * ActivateResult and passed to onLoginResult, and an error string goes to onLoginError. GameSdk
 * registers itself here to finish activation.
 */
package mobi.zendanix.sdk.game;

import mobi.zendanix.sdk.c.ResultListener;
import mobi.zendanix.sdk.game.model.ActivateResult;
import mobi.zendanix.sdk.game.callback.LoginResultListener;

/**
 * 激活回调。
 * 
 */
final class ActivateCallback implements ResultListener {
	private LoginResultListener listener;
	
	final GameSdk gameSdk;

	ActivateCallback(GameSdk gameSdk, LoginResultListener listener) {
		this.gameSdk = gameSdk;
		this.listener = listener;
	}

	@Override
	public final void onResult(Object result) {
		ActivateResult info = (ActivateResult) result;
		listener.onLoginResult(info);
	}

	@Override
	public final void onResult(String error) {
		listener.onLoginError(error);
	}
}
