/*
 * Handles the response to the init request. It stores the returned device id both on the SDK and
 * in shared preferences under device_id, so later init calls skip the request, then hands the
 * result to the listener to continue with activation. Errors go to onLoginError.
 */
package mobi.zendanix.sdk.game;

import mobi.zendanix.sdk.c.ResultListener;
import mobi.zendanix.sdk.util.SharedPrefs;
import mobi.zendanix.sdk.game.model.InitializeResult;
import mobi.zendanix.sdk.game.callback.ResetPasswordListener;

/**
 * 初始化回调。
 * 
 */
final class InitCallback implements ResultListener {
	private ResetPasswordListener listener;

	final GameSdk gameSdk;

	InitCallback(GameSdk gameSdk, ResetPasswordListener listener) {
		this.gameSdk = gameSdk;
		this.listener = listener;
	}

	@Override
	public final void onResult(Object result) {
		InitializeResult info = (InitializeResult) result;
		gameSdk.deviceId = info.getDeviceId();
		SharedPrefs.getInstance(gameSdk.context).put(
				"device_id", info.getDeviceId());
		
		listener.onResetResult(info);
	}

	@Override
	public final void onResult(String error) {
		listener.onLoginError(error);
	}
}
