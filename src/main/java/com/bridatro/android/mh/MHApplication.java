/*
 * At application start, after base setup, creates the SDK manager singleton and loads its packet
 * id from configuration.
 */
package com.bridatro.android.mh;

import com.game.app.GameApplication;
import com.bridatro.android.mh.platform.sdk.SdkManager;

public class MHApplication extends GameApplication {

    @Override
    public void onCreate() {
	super.onCreate();
	SdkManager.getInstance();
	SdkManager.init();
    }
}
