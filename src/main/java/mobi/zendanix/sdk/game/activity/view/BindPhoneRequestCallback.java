/*
 * Both result paths clear view.requesting first. A reply whose result is not 1 shows the server's
 * message. A successful send-code reply locks the button and the email field and starts the
 * countdown. The countdown's final 0 message restores them through the UI handler.
 */
package mobi.zendanix.sdk.game.activity.view;

import mobi.zendanix.sdk.c.ResultListener;
import mobi.zendanix.sdk.game.GameSdk;
import mobi.zendanix.sdk.game.model.EmailResult;
import mobi.zendanix.sdk.resource.DrawableLoader;

/**
 * 绑定邮箱两个请求的回复。type 1（发送校验码）成功后锁定邮箱并开始倒计时，
 * type 2（提交校验码）成功后提示绑定成功；失败时显示服务器的信息。
 */
final class BindPhoneRequestCallback implements ResultListener {

	final BindPhoneNumberView view;

	private final int type;

	BindPhoneRequestCallback(BindPhoneNumberView view, int type) {
		this.view = view;
		this.type = type;
	}

	@Override
	public void onResult(Object result) {
		view.requesting = false;
		EmailResult emailResult = (EmailResult) result;
		if (emailResult.getResult() != 1) {
			GameSdk.requireInstance().showToast(emailResult.getMessage());
		} else if (type == 1) {
			view.sendCodeButton.setEnabled(false);
			view.emailInput.setEnabled(false);
			view.sendCodeButton.setBackgroundDrawable(DrawableLoader.loadDrawable("regetverifycode.png"));
			// counting must be set before the task is posted, because a run that finds it false
			// sends 0 and stops at once.
			view.counting = true;
			view.workHandler.post(view.countdownTask);
			GameSdk.requireInstance().showToast("校验码已发送到您的邮箱");
		} else {
			GameSdk.requireInstance().showToast("邮箱绑定成功");
		}
	}

	@Override
	public void onResult(String message) {
		view.requesting = false;
		GameSdk.requireInstance().showToast(message);
	}
}
