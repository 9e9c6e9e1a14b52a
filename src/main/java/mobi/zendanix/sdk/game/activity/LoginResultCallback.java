/*
 * Handles an email-related server result for LoginActivity, choosing its behaviour from the mode
 * given at construction. On result 1, mode 1 shows a verification message for the returned email,
 * and mode 2 starts an automatic login with the activity's stored account and password. Every mode
 * then toasts the server message. Other results toast the message through the string overload, and
 * exceptions during handling are swallowed.
 */
package mobi.zendanix.sdk.game.activity;

import mobi.zendanix.sdk.c.ResultListener;
import mobi.zendanix.sdk.game.model.EmailResult;

final class LoginResultCallback implements ResultListener {

	final LoginActivity loginActivity;
	private int mode;

	public LoginResultCallback(LoginActivity loginActivity, int mode) {
		this.loginActivity = loginActivity;
		this.mode = mode;
	}

	@Override
	public final void onResult(final Object response) {
		EmailResult emailResult = (EmailResult) response;
		try {
			int result = emailResult.getResult();
			if (result == 1) {
				if (mode == 1) {
					this.loginActivity.showVerifyMessage(emailResult.getEmail());
				} else if (mode == 2) {
					// Both credentials must be non-empty; a null account or password throws
					// NullPointerException, which the outer catch silently absorbs.
					if (!this.loginActivity.account.equals("")
							&& !this.loginActivity.password.equals("")) {
						this.loginActivity.showAutoLogin();
						this.loginActivity.gameManager
								.login(this.loginActivity.account,
										this.loginActivity.password,
										this.loginActivity);
					} else {
						this.loginActivity.gameManager.showToast("参数有误");
					}
				}

				this.loginActivity.gameManager.showToast(emailResult
						.getMessage());
			} else {
				result = emailResult.getResult();
				onResult(emailResult.getMessage());
			}
		} catch (Exception ignored) {
		}
	}

	@Override
	public final void onResult(final String description) {
		this.loginActivity.gameManager.showToast(description);
	}
}
