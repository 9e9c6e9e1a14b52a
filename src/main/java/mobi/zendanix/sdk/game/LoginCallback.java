/*
 * Handles the login response. A result code of 1 makes the returned user the SDK's current user,
 * which startPayment requires, and reports success. Any other code, or a transport error, sends
 * the message back through onAccountInput.
 */
package mobi.zendanix.sdk.game;

import mobi.zendanix.sdk.c.ResultListener;
import mobi.zendanix.sdk.game.model.UserInfo;
import mobi.zendanix.sdk.game.callback.LoginStateListener;

/**
 * 登录回调。
 * 
 */
final class LoginCallback implements ResultListener {
	private LoginStateListener listener;

	final GameSdk gameSdk;

	LoginCallback(GameSdk gameSdk, LoginStateListener listener) {
		this.gameSdk = gameSdk;
		this.listener = listener;
	}

	@Override
	public final void onResult(Object result) {
		UserInfo info = (UserInfo) result;
		
		if (info.getResult() == 1) {
			gameSdk.currentUser = info;
			listener.onLoginSuccess(info);
		} else {
			info.getResult();
			listener.onAccountInput(info.getMessage());
		}
	}

	@Override
	public final void onResult(String error) {
		listener.onAccountInput(error);
	}
}
