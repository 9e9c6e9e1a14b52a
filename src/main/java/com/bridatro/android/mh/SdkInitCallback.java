package com.bridatro.android.mh;

import com.bridatro.android.mh.platform.sdk.SdkManager;

import app.data.RecordData;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class SdkInitCallback implements PacketListener {

    final MHActivity activity;

    SdkInitCallback(MHActivity activity) {
	this.activity = activity;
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
