/*
 * Finishes an activity once no onActivity call has come for five minutes. The constructor arms the
 * timer, each onActivity call pushes the deadline back, and shutdown cancels it.
 */
package mobi.zendanix.sdk.thirdparty.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码界面闲置五分钟后关闭。
 */
public final class IdleTimer {

	/**
	 * 5 × 60 × 1000 = 300000 ms.
	 */
	private static final long IDLE_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable finish;

	public IdleTimer(final Activity activity) {
		finish = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
		onActivity();
	}

	public void onActivity() {
		// Removing the old callback first keeps only one pending finish at a time.
		handler.removeCallbacks(finish);
		handler.postDelayed(finish, IDLE_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(finish);
	}
}
