/*
 * Callback that LoginView fires when its register button is tapped.
 */
package mobi.zendanix.sdk.game.activity.view;

public interface RegisterListener {

	public void onRegister();
	
}
