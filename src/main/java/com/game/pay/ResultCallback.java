/*
 * Delivers a result as two strings in a single onResult call.
 */
package com.game.pay;

public interface ResultCallback {
    void onResult(String first, String second);
}
