/*
 * Bridges the game to the game SDK. init loads the packet id, and login must follow it so that
 * GameSdk.init gets the configured id. Login results go to a LoginListener and then the caller's
 * callback; recharges build an order id and start a payment reported to a PaymentListener.
 */
package com.bridatro.android.mh.platform.sdk;

import android.app.Activity;
import android.content.Context;

import com.game.pay.OrderIdGenerator;
import com.game.pay.RechargeCallback;
import com.game.pay.ResultCallback;
import com.game.app.AppConfig;
import com.game.app.GameEngine;
import com.bridatro.logging.Logger;

import app.widget.DeferredView;

import mobi.zendanix.sdk.game.GameSdk;

public final class SdkManager implements RechargeCallback {

    private static SdkManager instance = new SdkManager();

    public static SdkManager getInstance() {
	return instance;
    }

    public static void init() {
	SdkConfig.packetId = AppConfig.getSpPart(1);
	Logger.debug("sdkInit success packet id:" + SdkConfig.packetId);
    }

    public static boolean isSdkAvailable() {
	return false;
    }

    public final void login(Context context, ResultCallback callback) {
	GameSdk.init((Activity) context, SdkConfig.packetId, new LoginListener(
		this, callback));
	Logger.debug("sdkLogin over packet id :" + SdkConfig.packetId);
    }

    @Override
    public final void onRecharge(DeferredView view, int serverId, int priceIndex) {
	// Config part 0, the server id and a generated id are joined by hyphens: part "A" and server 7
	// give "A-7-<generated>".
	String cpOrderId = AppConfig.getSpPart(0) + "-" + serverId + "-" + OrderIdGenerator.generateId(priceIndex);
	Logger.debug("cpOrderId:" + cpOrderId);
	String cpExt = "元宝";
	// The engine context is cast to Activity, so it must be one here.
	GameSdk.startPayment((Activity) GameEngine.getInstance().getContext(),
		serverId, cpOrderId, cpExt, new PaymentListener(this, view));
    }
}
