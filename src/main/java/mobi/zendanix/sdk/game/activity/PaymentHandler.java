/*
 * Processes payment result messages for PaymentActivity, acting only when what is 1 and obj is a
 * non-null String. It cuts the result status out of the string, checks the signature through
 * PayResult, and shows a dialog for failed verification, success or failure. The success dialog's
 * button runs PaymentDialogListener, and exceptions are logged under the GameSDK tag.
 */
package mobi.zendanix.sdk.game.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import mobi.zendanix.sdk.thirdparty.alipay.DialogUtils;
import mobi.zendanix.sdk.thirdparty.alipay.PayResult;

final class PaymentHandler extends Handler {

	final PaymentActivity activity;

	PaymentHandler(final PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		try {
			String str = (String) msg.obj;
			if (str != null)
				switch (msg.what) {
				case 1:
					try {
						// Takes the text between "resultStatus={" and "};memo=", so
						// "resultStatus={9000};memo=..." gives "9000"; a missing marker can make
						// substring throw, which leads to the failure dialog below.
						String resultStatus = str
								.substring(str.indexOf("resultStatus=")
										+ "resultStatus={".length(),
										str.indexOf("};memo="));

						PayResult payResult = new PayResult(str);

						int val = payResult.checkSign();
						// A checkSign value of 1 means verification failed; this dialog has no
						// listener, so the activity stays open.
						if (val == 1) {
							// 17301543: android.R.drawable.ic_dialog_alert
							DialogUtils.showDialog(this.activity, "提示", "校验失败",
									17301543, null);
							break;
						}
						// 17301659: android.R.drawable.ic_dialog_info
						if (resultStatus.equals("9000")) {
							DialogUtils.showDialog(this.activity, "提示", "支付成功",
									17301659,
									new PaymentDialogListener(this));
						} else
							DialogUtils.showDialog(this.activity, "提示", "支付失败",
									17301659, null);
					} catch (Exception e) {
						Log.e("GameSDK", e.getMessage());
						DialogUtils.showDialog(this.activity, "提示", "支付失败！",
								17301659, null);
					}
				}
		} catch (Exception e) {
			Log.e("GameSDK", e.getMessage());
		}
	}
}
