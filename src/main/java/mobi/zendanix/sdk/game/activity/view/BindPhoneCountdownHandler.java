/*
 * Handles the countdown's messages on the main looper so the views can be touched. A positive what
 * is shown on the send button as seconds; zero resets the countdown and the send button.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在界面线程上显示倒计时秒数；为 0 时恢复发送按钮和邮箱输入框。
 */
final class BindPhoneCountdownHandler extends Handler {

	final BindPhoneNumberView view;

	BindPhoneCountdownHandler(BindPhoneNumberView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what > 0) {
			view.sendCodeButton.setText(msg.what + "s");
		} else {
			view.resetCountdown();
			view.resetSendButton();
		}
	}
}
