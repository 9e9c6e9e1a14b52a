/*
 * Handles the register response the same way login does. A result code of 1 sets the SDK's current
 * user and calls onPaymentSuccess, while any other code, or an error string, is passed to
 * onPaymentInput.
 */
package mobi.zendanix.sdk.game;

import mobi.zendanix.sdk.c.ResultListener;
import mobi.zendanix.sdk.game.model.UserInfo;
import mobi.zendanix.sdk.game.callback.PaymentStateListener;

/**
 * 注册回调。
 * 
 */
final class RegisterCallback implements ResultListener {
	private PaymentStateListener listener;

	final GameSdk gameSdk;

	RegisterCallback(GameSdk gameSdk, PaymentStateListener listener) {
		this.gameSdk = gameSdk;
		this.listener = listener;
	}

	@Override
	public final void onResult(Object result) {
		UserInfo info = (UserInfo) result;
		if(info.getResult() == 1) {
			gameSdk.currentUser = info;
			listener.onPaymentSuccess(info);
		} else {
			info.getResult();
			listener.onPaymentInput(info.getMessage());
		}
	}

	@Override
	public final void onResult(String error) {
		listener.onPaymentInput(error);
	}
}
