/*
 * Turns a signed order from the server into a payment string and starts payment through
 * AlipayTask, passing the activity's handler and the activity. A string result is shown as a short
 * toast.
 */
package mobi.zendanix.sdk.game.activity;

import android.widget.Toast;

import java.net.URLEncoder;

import mobi.zendanix.sdk.c.ResultListener;
import mobi.zendanix.sdk.game.model.AlipayOrderInfo;
import mobi.zendanix.sdk.thirdparty.alipay.AlipayTask;

final class SignedPayCallback implements ResultListener {

	final PaymentActivity activity;

	SignedPayCallback(final PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final Object response) {
		AlipayOrderInfo alipayOrderInfo = (AlipayOrderInfo) response;
		// Builds orderInfo&sign="<encoded sign>"&sign_type="<type>". Only the signature is
		// URL-encoded, with the one-argument URLEncoder.encode, which uses the platform default
		// charset.
		String payInfo = alipayOrderInfo.getOrderInfo()
				+ "&sign=\""
				+ URLEncoder.encode(alipayOrderInfo.getSign())
				+ "\"&sign_type=\"" + alipayOrderInfo.getSignType() + "\"";
		try {
			AlipayTask alipayTask = new AlipayTask();
			alipayTask.pay(payInfo, this.activity.handler, this.activity);
		} catch (Exception ignored) {
			// Any exception from creating or starting the payment shows a short failure toast
			// instead.
			Toast.makeText(this.activity, "支付失败！", 0).show();
		}
	}

	@Override
	public final void onResult(final String description) {
		Toast.makeText(this.activity, description, 0).show();
	}
}
