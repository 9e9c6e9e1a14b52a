/*
 * Writes messages to logcat at error level under the tag GameSDK.
 */
package mobi.zendanix.sdk.util;

import android.util.Log;

/**
 * 调试日志。
 */
public final class ErrorLogger {

	private ErrorLogger() {
	}

	public static void log(Object message) {
		if (message instanceof Throwable) {
			// A Throwable is logged with its stack trace, and a null message is logged as "null".
			Log.e("GameSDK", String.valueOf(message), (Throwable) message);
		} else {
			Log.e("GameSDK", String.valueOf(message));
		}
	}
}
