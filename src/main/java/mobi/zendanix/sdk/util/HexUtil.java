/*
 * Converts a hex string into a byte array.
 */
package mobi.zendanix.sdk.util;

/**
 * 十六进制字符串与字节数组。
 */
public final class HexUtil {

	private HexUtil() {
	}

	/**
	 * "0a1B" 转为 {0x0a, 0x1b}；长度为奇数或含非十六进制字符时抛出 IllegalArgumentException。
	 */
	public static byte[] hexToBytes(String hex) {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("odd hex length");
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Character.digit accepts both letter cases and returns -1 for a non-hex character.
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not hex: " + hex);
			}
			// For "1B", hi is 1 and lo is 11, giving (1<<4)|11 = 0x1b; an empty string gives an
			// empty array.
			bytes[i] = (byte) (hi << 4 | lo);
		}
		return bytes;
	}
}
