/*
 * Wraps the private SharedPreferences file zendanix_sdk in one shared instance that stores
 * strings.
 */
package mobi.zendanix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储（设备号、加密后的帐号和密码）。
 */
public final class SharedPrefs {

	private static SharedPrefs instance;

	private final SharedPreferences prefs;

	private SharedPrefs(Context context) {
		prefs = context.getSharedPreferences("zendanix_sdk", Context.MODE_PRIVATE);
	}

	public static synchronized SharedPrefs getInstance(Context context) {
		if (instance == null) {
			// The application context is used so the singleton does not keep an activity alive;
			// later calls ignore their context argument.
			instance = new SharedPrefs(context.getApplicationContext());
		}
		return instance;
	}

	public void put(String key, String value) {
		// commit writes synchronously before it returns.
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * 取值；没有时返回第一个默认值，未给默认值时返回 null。
	 */
	public String get(String key, String... def) {
		// get("k") returns null when the key is missing and get("k","x") returns "x"; any defaults
		// after the first are ignored.
		return prefs.getString(key, def.length > 0 ? def[0] : null);
	}
}
