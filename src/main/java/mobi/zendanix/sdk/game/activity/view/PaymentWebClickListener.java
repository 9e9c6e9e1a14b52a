package mobi.zendanix.sdk.game.activity.view;

import android.view.View;

/**
 * Forwards a click to PaymentWebView.listener.onPay, read at click time; nothing happens while it
 * is null.
 */
final class PaymentWebClickListener implements View.OnClickListener {
	
	final PaymentWebView view;
	
	PaymentWebClickListener(PaymentWebView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.listener != null) {
			view.listener.onPay();
		}
	}
	
}
