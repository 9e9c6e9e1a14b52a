/*
 * Callback that receives a single result message string.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

public interface ResultCallback {

	void onResult(String msg);
	
}
