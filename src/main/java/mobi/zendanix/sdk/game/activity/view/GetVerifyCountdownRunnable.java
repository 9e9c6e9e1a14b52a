/*
 * Sends the current count to countdownHandler, decrements, and reposts itself on threadHandler
 * every 1000 ms. countdownStopped or a count of zero sends 0 instead and ends the loop. From 2 it
 * sends 2, 1, then 0.
 */
package mobi.zendanix.sdk.game.activity.view;

/**
 * 重新获取校验码的倒计时：每秒减一并通知界面，停止或到 0 时结束。
 */
final class GetVerifyCountdownRunnable implements Runnable {

	final GetVerifyMessageView view;

	GetVerifyCountdownRunnable(GetVerifyMessageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.countdownStopped || view.countdown <= 0) {
			view.countdownHandler.sendEmptyMessage(0);
			return;
		}
		view.countdownHandler.sendEmptyMessage(view.countdown);
		view.countdown--;
		view.threadHandler.postDelayed(this, 1000);
	}
}
