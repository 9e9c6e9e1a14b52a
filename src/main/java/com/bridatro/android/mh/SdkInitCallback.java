package com.bridatro.android.mh;

import com.bridatro.android.mh.platform.sdk.SdkManager;

import app.data.RecordData;
import app.widget.DeferredView;
import com.game.pay.RechargeListener;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class SdkInitCallback implements PacketListener, RechargeListener {

    final MHActivity activity;

    SdkInitCallback(MHActivity activity) {
	this.activity = activity;
    }

    /** A recharge chosen in the dialog: its amount ends the order id, and the dialog closes on success. */
    @Override
    public final void onRecharge(DeferredView view, int serverId, int amount) {
	SdkManager.getInstance().onRecharge(view, serverId, amount);
    }

    @Override
    public final void onPacket(Action action) {
	// The stored order is passed as the server id and the stored price as the price index; the
	// null view leaves no panel to close.
	SdkManager.getInstance().onRecharge(null, RecordData.getInstance().getOrder(), RecordData.getInstance().getPrice());
	if (action != null) {
	    action.recycle();
	}
    }
}
