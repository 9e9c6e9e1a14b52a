/*
 * Closes PaymentQRPayActivity after a QR payment submission. Success toasts an instruction to
 * finish paying on a computer and reports payment success. A string result toasts a failure
 * message that includes the description.
 */
package mobi.zendanix.sdk.game.activity;

import mobi.zendanix.sdk.c.ResultListener;
import mobi.zendanix.sdk.game.GameSdk;

final class QrPayCallback implements ResultListener {

	final PaymentQRPayActivity activity;

	QrPayCallback(final PaymentQRPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final Object response) {
		GameSdk.getInstance2(this.activity).showToast("支付信息提交成功，请在电脑上完成支付流程！");
		this.activity.finish();
		GameSdk.getInstance2(this.activity).notifyPaySuccess();
	}

	@Override
	public final void onResult(final String description) {
		GameSdk.getInstance2(this.activity).showToast("支付失败：" + description);
		this.activity.finish();
	}
}
