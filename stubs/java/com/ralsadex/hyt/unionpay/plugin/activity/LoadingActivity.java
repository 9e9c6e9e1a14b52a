/*
 * Stand-in for the UnionPay payment plugin's entry activity (an outside library, not rebuilt).
 * It takes the signed order ("xml"), then starts the activity named by "ActivityName" with the
 * plugin's answer: respCode -9999 (not paid) unless a test calls setPaid(true), then 0000.
 */
package com.ralsadex.hyt.unionpay.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class LoadingActivity extends Activity {

    private static volatile boolean paid;

    /** The last order handed to the plugin and whether it was for a credit card ("1"). */
    public static volatile String lastXml, lastIsCreditCard;

    public static void setPaid(boolean value) {
        paid = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        lastXml = extras.getString("xml");
        lastIsCreditCard = extras.getString("isCreditCard");
        Intent back = new Intent().setClassName(this, extras.getString("ActivityName"));
        back.putExtra("xml", "<?xml version=\"1.0\"?><upPay><respCode>" + (paid ? "0000" : "-9999")
                + "</respCode></upPay>");
        startActivity(back);
        finish();
    }
}
