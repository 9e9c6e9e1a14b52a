/*
 * Runs on the main looper so the button can be updated from the countdown's messages. A positive
 * what sets the text to that many seconds; zero clears the text, re-enables the button and
 * restores its image.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import mobi.zendanix.sdk.resource.DrawableLoader;

/**
 * 在界面线程上显示倒计时秒数；为 0 时恢复"获取校验码"按钮。
 */
final class GetVerifyCountdownHandler extends Handler {

	final GetVerifyMessageView view;

	GetVerifyCountdownHandler(GetVerifyMessageView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what > 0) {
			view.getCodeButton.setText(msg.what + "s");
		} else {
			view.getCodeButton.setText("");
			view.getCodeButton.setEnabled(true);
			view.getCodeButton.setBackgroundDrawable(DrawableLoader.getDrawable("getverifycode.png"));
		}
	}
}
