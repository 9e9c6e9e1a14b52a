/*
 * Login outcome callbacks; LoginActivity saves credentials on success and toasts onAccountInput
 * messages.
 */
package mobi.zendanix.sdk.game.callback;

import mobi.zendanix.sdk.game.model.UserInfo;

public interface LoginStateListener {
    /**
     * 登录成功回调接口
     *
     * @param user
     */
    public void onLoginSuccess(UserInfo user);

    public void onAccountInput(String message);
}
