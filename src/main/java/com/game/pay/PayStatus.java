/*
 * Enumerates payment outcomes: missing login, setup or connection, executed, cancelled, unknown.
 */
package com.game.pay;

public enum PayStatus {
   NO_LOGIN,
   NO_INIT,
   NO_CONNECT,
   EXECUTED,
   CANCEL,
   UNKNOWN;

}
