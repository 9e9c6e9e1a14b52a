package mobi.zendanix.sdk.game.activity.view;

import android.view.View;

/**
 * Forwards a click to the PaymentView's close callback, read at click time; nothing happens while
 * it is null.
 */
final class PaymentCancelClickListener implements View.OnClickListener {

	final PaymentView view;

	PaymentCancelClickListener(PaymentView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.closeListener != null) {
			view.closeListener.onClose();
		}
	}

}
