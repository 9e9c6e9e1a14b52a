/*
 * Produces random six-digit suffixes for generated accounts.
 */
package mobi.zendanix.sdk.util;

import java.util.Random;

/**
 * 自动生成帐号用的随机后缀。
 */
public final class AccountInfo {

	private static final Random random = new Random();

	private AccountInfo() {
	}

	/**
	 * 六位随机数字。
	 */
	public static String randomSuffix() {
		// nextInt(900000) gives 0 to 899999, so the sum runs from 100000 to 999999 and always has
		// six digits.
		return String.valueOf(100000 + random.nextInt(900000));
	}
}
