/*
 * Click listener for the payment-success dialog. Any button reports payment success through the
 * owning PaymentActivity's game manager and then closes that activity.
 */
package mobi.zendanix.sdk.game.activity;

import android.content.DialogInterface;

final class PaymentDialogListener implements DialogInterface.OnClickListener {

	final PaymentHandler handler;

	PaymentDialogListener(PaymentHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.handler.activity.gameManager.notifyPaySuccess();
		this.handler.activity.finish();
	}
}
