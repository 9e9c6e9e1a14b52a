/*
 * The game implements this and passes it to startPayment, which keeps it for the notifyPay
 * methods.
 */
package mobi.zendanix.sdk.game;

public interface GamePaymentListener {

	public void onPaySuccess();

	public void onPayFailed();
}
