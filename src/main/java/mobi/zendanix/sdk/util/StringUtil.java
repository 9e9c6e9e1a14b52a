/*
 * Null-tolerant string checks and integer parsing.
 */
package mobi.zendanix.sdk.util;

/**
 * 字符串工具。
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * null 或空串。
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * 转为整数，无法转换时为 0。
	 */
	public static int toInt(String s) {
		try {
			// The input is trimmed first, so " 42 " gives 42; null, "4.2" and values beyond int
			// range all end in the catch and give 0.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
