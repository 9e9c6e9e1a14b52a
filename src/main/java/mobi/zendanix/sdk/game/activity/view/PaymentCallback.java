/*
 * Callback that the payment click listeners call when the user confirms payment.
 */
package mobi.zendanix.sdk.game.activity.view;

public interface PaymentCallback {
	
	public void onPay();
	
}
