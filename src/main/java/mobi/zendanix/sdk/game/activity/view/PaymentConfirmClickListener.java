package mobi.zendanix.sdk.game.activity.view;

import android.view.View;

/**
 * Forwards a click to PaymentView.backListener.onPay, read at click time; nothing happens while it
 * is null.
 */
final class PaymentConfirmClickListener implements View.OnClickListener {

	final PaymentView view;

	PaymentConfirmClickListener(PaymentView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.backListener != null) {
			view.backListener.onPay();
		}
	}

}
