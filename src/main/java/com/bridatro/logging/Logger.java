/*
 * Static wrapper around android.util.Log with the default tag "mh". Level 1 passes debug and
 * error, level 2 passes only error, and 0, negatives or anything above 2 silence both.
 */
package com.bridatro.logging;

import android.util.Log;

public final class Logger {

	private static byte level = 1;

	public static void setLevel(byte level) {
		Logger.level = level;
	}

	public static void debug(String message) {
		debug("mh", message);
	}

	public static void debug(String tag, String message) {
		if (level > 0 && level <= 1) {
			Log.d(tag, message);
		}
	}

	public static void error(String message) {
		error("mh", message);
	}

	public static void error(String tag, String message) {
		if (level > 0 && level <= 2) {
			Log.e(tag, message);
		}
	}
}
