/*
 * Holds one raw resource id, assigned in the static block.
 */
package com.ralsadex.hyt.unionpay.plugin;

public final class R$raw {
	public static final int tcl_upay_user;

	static {
		tcl_upay_user=2131034158;
	}
}
