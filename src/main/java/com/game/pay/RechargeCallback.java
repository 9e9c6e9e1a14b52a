/*
 * Adds no members; implementers receive the same onRecharge call as RechargeListener.
 */
package com.game.pay;

public interface RechargeCallback extends RechargeListener {
}
