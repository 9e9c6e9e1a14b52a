/*
 * Builds order identifiers by joining an eight-digit yyyyMMdd date, the millisecond clock and the
 * tag's decimal digits, using one shared formatter.
 */
package com.game.pay;

import java.text.SimpleDateFormat;

public final class OrderIdGenerator {
    private static SimpleDateFormat dateFormat;

    static {
        dateFormat = new SimpleDateFormat("yyyyMMdd");
    }

    public OrderIdGenerator() {
    }

    // Date, current millis and tag concatenated.
    public static String generateId(int tag) {
        long t = System.currentTimeMillis();
        return new StringBuilder(String.valueOf(dateFormat.format(t))).append(System.currentTimeMillis()).append(String.valueOf(tag)).toString();
    }
}
