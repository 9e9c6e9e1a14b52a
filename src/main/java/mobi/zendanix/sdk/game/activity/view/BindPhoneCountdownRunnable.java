/*
 * Each run sends the current seconds to uiHandler, decrements, and reposts itself one second later
 * on workHandler. Cleared counting or a count of zero sends 0 and stops. Example: from 3 it sends
 * 3, 2, 1, then 0.
 */
package mobi.zendanix.sdk.game.activity.view;

/**
 * 绑定邮箱重新发送的倒计时：每秒减一并通知界面，到 0 时结束。
 */
final class BindPhoneCountdownRunnable implements Runnable {

	final BindPhoneNumberView view;

	BindPhoneCountdownRunnable(BindPhoneNumberView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (!view.counting || view.countdown <= 0) {
			view.uiHandler.sendEmptyMessage(0);
			return;
		}
		view.uiHandler.sendEmptyMessage(view.countdown);
		view.countdown--;
		view.workHandler.postDelayed(this, 1000);
	}
}
