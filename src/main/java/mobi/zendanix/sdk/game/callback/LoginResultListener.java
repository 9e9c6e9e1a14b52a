/*
 * Callback pair for a login attempt: an ActivateResult on success, or an error message.
 */
package mobi.zendanix.sdk.game.callback;

import mobi.zendanix.sdk.game.model.ActivateResult;

/**
 * 登陆结果返回
 */
public interface LoginResultListener {
    public void onLoginResult(ActivateResult result);

    public void onLoginError(String errorMessage);
}
