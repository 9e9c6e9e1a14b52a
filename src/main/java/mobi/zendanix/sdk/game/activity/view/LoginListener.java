/*
 * Receives the typed account and password once LoginView finds both non-empty.
 */
package mobi.zendanix.sdk.game.activity.view;

public interface LoginListener {

	public void onLogin(String username, String password);
	
}
