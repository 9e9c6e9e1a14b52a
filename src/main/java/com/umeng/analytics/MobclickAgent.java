package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics (com.umeng.umsdk:common, served only as an Android AAR, which this
 * Maven build cannot put on the compile class path). Only the two calls LoginActivity makes; no
 * data is collected or sent.
 */
public final class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
