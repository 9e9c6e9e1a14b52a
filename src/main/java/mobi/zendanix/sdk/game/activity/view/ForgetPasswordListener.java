/*
 * Callback that LoginView fires when its forgot-password text is tapped.
 */
package mobi.zendanix.sdk.game.activity.view;

public interface ForgetPasswordListener {

	public void onForgetPassword();
	
}
