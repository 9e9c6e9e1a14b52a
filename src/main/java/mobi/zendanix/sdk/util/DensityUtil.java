/*
 * Converts dp to pixels using the screen density; the two extra methods are aliases.
 */
package mobi.zendanix.sdk.util;

import android.content.Context;

/**
 * dp 与像素的换算。
 */
public final class DensityUtil {

	private DensityUtil() {
	}

	/**
	 * dp 转像素，四舍五入。
	 */
	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds the result; at density 1.5, 5dp gives 7.5+0.5=8 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}
}
