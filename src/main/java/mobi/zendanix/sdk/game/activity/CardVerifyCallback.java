/*
 * Handles the server's answer to a card payment for PaymentActivity. Code 1 shows a long toast,
 * reports payment success and closes the activity. Any other code shows a short failure toast with
 * the server message.
 */
package mobi.zendanix.sdk.game.activity;

import android.widget.Toast;

import mobi.zendanix.sdk.c.ResultListener;
import mobi.zendanix.sdk.game.model.YeepayCardResult;

final class CardVerifyCallback implements ResultListener {

	final PaymentActivity activity;

	CardVerifyCallback(final PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final Object response) {
		// The cast assumes the parser produced a YeepayCardResult; any other object throws
		// ClassCastException, which is not caught here.
		YeepayCardResult yeepayCardResult = (YeepayCardResult) response;
		if (yeepayCardResult.getCode() == 1) {
			Toast.makeText(this.activity.getApplicationContext(),
					"卡号密码正在验证中,请耐心等待1分钟.", 1)
					.show();
			this.activity.gameManager.notifyPaySuccess();
			this.activity.finish();
		} else {
			Toast.makeText(this.activity.getApplicationContext(),
					"支付失败！" + yeepayCardResult.getMessage(), 0).show();
		}
	}

	@Override
	public final void onResult(final String description) {
		Toast.makeText(this.activity, description, 0).show();
	}
}
