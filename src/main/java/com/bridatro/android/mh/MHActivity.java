/*
 * Game activity that, after the base network setup, sends recharge requests into the SDK payment
 * path and disables exiting. On game start it puts the login scene on screen, and it starts
 * background music only when the user's music setting is on.
 */
package com.bridatro.android.mh;

import com.game.pay.RechargeDialog;
import app.help.BackgroundMusic;

import com.game.app.ExitController;
import com.game.app.GameActivity;
import com.game.app.GameEngine;
import com.game.app.UserSettings;
import com.bridatro.android.mh.session.LoginScene;

public final class MHActivity extends GameActivity {

    @Override
    public final void initNetwork() {
	super.initNetwork();
	// Recharge requests from RechargeDialog go to SdkInitCallback, which starts an SDK payment.
	RechargeDialog.dispatcher.setListener(new SdkInitCallback(this));
	ExitController.getInstance().disableExit();
    }

    @Override
    public final void startGame() {
	super.startGame();
	GameEngine.getInstance().setScene(LoginScene.instance);
	LoginScene.instance.show();

	if (UserSettings.INSTANCE.isMusicOn()) {
	    BackgroundMusic.INSTANCE.setPlaying(true);
	}
    }
}
