/*
 * Handles the reply to a password change from ModifyPasswordView. It first ends the view's pending
 * request. On result code 1 it saves the password and toasts a confirmation; on any other code it
 * toasts the reply's message.
 */
package mobi.zendanix.sdk.game.activity.view;

import mobi.zendanix.sdk.c.ResultListener;
import mobi.zendanix.sdk.game.model.EmailResult;
import mobi.zendanix.sdk.game.GameSdk;

final class ModifyPasswordCallback implements ResultListener {

	final ModifyPasswordView view;

	private ModifyPasswordCallback(ModifyPasswordView view) {
		this.view = view;
	}

	ModifyPasswordCallback(ModifyPasswordView view, byte unused) {
		this(view);
	}

	@Override
	public void onResult(Object result) {
		EmailResult emailResult = (EmailResult) result;
		ModifyPasswordView.onRequestFinished(view);

		switch (emailResult.getResult()) {
		case 1:
			if (view.savePassword()) {
				GameSdk.requireInstance().showToast("密码修改成功,请牢记您的新密码");
			}
			break;

		default:
			// Through onResult(String), this path calls onRequestFinished a second time.
			onResult(emailResult.getMessage());
			break;
		}
	}

	@Override
	public void onResult(String result) {
		ModifyPasswordView.onRequestFinished(view);
		GameSdk.requireInstance().showToast(result);
	}

}
