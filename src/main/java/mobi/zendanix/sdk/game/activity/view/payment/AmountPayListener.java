/*
 * Callback that receives a pay type string and an integer amount to pay.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

public interface AmountPayListener {

	void onPay(String payType, int amount);
}
