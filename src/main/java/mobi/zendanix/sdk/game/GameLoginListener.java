/*
 * The game implements this and passes it to init; the notifyLogin methods of GameSdk call it.
 */
package mobi.zendanix.sdk.game;

import mobi.zendanix.sdk.game.model.UserInfo;

public interface GameLoginListener {

	public void onLoginSuccess(UserInfo userInfo);

	public void onLoginCancel();
}
