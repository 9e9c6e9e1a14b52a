/*
 * Both outcomes end as a toast. A parsed reply is cast to CardPayResult and its message is passed
 * to the String overload; a network or parse error message is shown directly.
 */
package mobi.zendanix.sdk.game.activity.view;

import mobi.zendanix.sdk.c.ResultListener;
import mobi.zendanix.sdk.game.GameSdk;
import mobi.zendanix.sdk.game.model.CardPayResult;

/**
 * 重新获取校验码请求的回复：显示服务器的信息。
 */
final class GetVerifyRequestCallback implements ResultListener {

	final GetVerifyMessageView view;

	GetVerifyRequestCallback(GetVerifyMessageView view) {
		this.view = view;
	}

	@Override
	public void onResult(Object result) {
		onResult(((CardPayResult) result).getMessage());
	}

	@Override
	public void onResult(String message) {
		GameSdk.requireInstance().showToast(message);
	}
}
