/*
 * Password reset callbacks: an InitializeResult on completion, or an error message.
 */
package mobi.zendanix.sdk.game.callback;

import mobi.zendanix.sdk.game.model.InitializeResult;

/**
 * 重设密码回调
 */
public interface ResetPasswordListener {
    public void onResetResult(InitializeResult result);

    public void onLoginError(String errorMessage);
}
