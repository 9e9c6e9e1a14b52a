/*
 * Callback that PaymentCancelClickListener calls to close the payment view.
 */
package mobi.zendanix.sdk.game.activity.view;

public interface PaymentCloseCallback {
	
	public void onClose();
	
}
