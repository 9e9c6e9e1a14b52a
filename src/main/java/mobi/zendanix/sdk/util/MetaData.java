package mobi.zendanix.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取 AndroidManifest 中 application 的 meta-data。
 */
public final class MetaData {

	private MetaData() {
	}

	public static int getInt(Context context, String key, int def) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData == null || !info.metaData.containsKey(key)) {
				return def;
			}
			// aapt stores a number as an int, but a value such as "1-2" as a string.
			Object value = info.metaData.get(key);
			return value instanceof Integer ? (Integer) value : Integer.parseInt(value.toString());
		} catch (Exception e) {
			return def;
		}
	}
}
