/*
 * Callbacks carrying a UserInfo on payment success and a profile string on input.
 */
package mobi.zendanix.sdk.game.callback;

import mobi.zendanix.sdk.game.model.UserInfo;

public interface PaymentStateListener {
	public void onPaymentSuccess(UserInfo user);
	public void onPaymentInput(String profile);
}
