/*
 * On a code-1 result, launches the activity class held in PaymentActivity.unionPayClass. It passes
 * the returned xml, a card-type flag and the name of PaymentUnionPayActivity, then closes the
 * payment screen. A different code, or any exception while launching, ends in a failure toast.
 */
package mobi.zendanix.sdk.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import mobi.zendanix.sdk.c.ResultListener;
import mobi.zendanix.sdk.game.model.UnionPayResult;

final class UnionPayCallback implements ResultListener {

	final PaymentActivity activity;

	UnionPayCallback(final PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final Object response) {
		UnionPayResult unionPayResult = (UnionPayResult) response;
		if (unionPayResult.getCode() == 1) {
			try {
				Intent intent = new Intent(this.activity,
						this.activity.unionPayClass);
				Bundle bundle = new Bundle();
				bundle.putString("xml", unionPayResult.getXml());
				// Sends "0" when payway equals "unionpay" and "1" for any other value, including
				// null.
				bundle.putString("isCreditCard",
						"unionpay".equals(this.activity.payway) ? "0" : "1");
				bundle.putString("ActivityName",
						PaymentUnionPayActivity.class.getName());
				intent.putExtras(bundle);
				this.activity.startActivity(intent);
				this.activity.finish();
				// Returning here skips the failure toast, which is reached only when the code is
				// not 1 or launching threw.
				return;
			} catch (Exception ignored) {
			}
		}
		this.activity.gameManager.showToast("银联支付失败！");
	}

	@Override
	public final void onResult(final String description) {
		Toast.makeText(this.activity, description, 0).show();
	}
}
