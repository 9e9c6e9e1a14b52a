package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics at run time here. The program compiles against the real library
 * (com.umeng.umsdk:common, unpacked into target/classes by the build), whose classes are made for
 * Android's runtime and fail the JVM's verifier; this class, earlier on the test class path, takes
 * its place. It collects and sends nothing.
 */
public final class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
