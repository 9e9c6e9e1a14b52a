/*
 * Registration screen that pre-fills a generated account name and random password, then passes the
 * chosen credentials to GameSdk.register with itself as listener. On success it stores the entered
 * name and password, reports login success and closes. Cancelling or pressing back returns to
 * LoginActivity. onCreate must run before any callback, because it sets gameSdk and controller,
 * which the callbacks use.
 */
package mobi.zendanix.sdk.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.security.SecureRandom;

import mobi.zendanix.sdk.util.AccountInfo;
import mobi.zendanix.sdk.game.GameCodes;
import mobi.zendanix.sdk.game.GameSdk;
import mobi.zendanix.sdk.game.activity.view.BackgroundLinearLayout;
import mobi.zendanix.sdk.game.activity.view.CancelListener;
import mobi.zendanix.sdk.game.activity.view.RegisterListener2;
import mobi.zendanix.sdk.game.activity.view.RegisterView;
import mobi.zendanix.sdk.game.model.UserInfo;
import mobi.zendanix.sdk.game.callback.PaymentStateListener;

public class RegisterActivity extends Activity implements PaymentStateListener,
		CancelListener, RegisterListener2 {

	private GameSdk gameSdk;
	private RegisterView controller;

	@Override
	public final void onCancel() {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	public final void onPaymentInput(final String text) {
		this.gameSdk.showToast(text);
	}

	@Override
	public final void onRegister(final String account, final String password) {
		this.gameSdk.register(account, password, this);
	}

	@Override
	public final void onPaymentSuccess(final UserInfo userInfo) {
		// Stores what the view fields hold at success time, which differs from the generated
		// values if the user edited them.
		this.gameSdk.saveLoginAccount(this.controller.getUserName());
		this.gameSdk.savePassword(this.controller.getPassword());
		this.gameSdk.notifyLoginSuccess(userInfo);
		finish();
	}

	@Override
	public void onBackPressed() {
		this.onCancel();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requests landscape (0) when GameSdk.isReady() is true and portrait (1) otherwise.
		if (GameSdk.isReady())
			setRequestedOrientation(0);
		else
			setRequestedOrientation(1);

		setContentView(new BackgroundLinearLayout(
				this, "game_bg.jpg"));
		gameSdk = GameSdk.getInstance2(this);

		controller = GameSdk.showPromptView(this);
		this.controller.setRegisterListener(this);
		this.controller.setCancelListener(this);

		// A game id of 0 is treated as 1. Ids at or past the end of GameCodes.gameCodes get an
		// empty prefix, so the account name is the random suffix alone.
		int gameId = this.gameSdk.getGameId();
		if (gameId == 0)
			gameId = 1;

		String preFix;

		if (gameId < GameCodes.gameCodes.length) {
			preFix = GameCodes.gameCodes[gameId];
		} else {
			preFix = "";
		}

		// the generated name is used as account; a separate random password fills password and confirmation
		String randomUser = preFix + AccountInfo.randomSuffix();
		// The password is as long as the generated name; for example, a 10-character name yields a
		// 10-character password.
		String randomPassword = randomPassword(randomUser.length());
		controller.setUserName(randomUser);
		controller.setPassword(randomPassword);
		controller.setConfirmPassword(randomPassword);

		gameSdk.showToast("已经为您自动生成帐号和密码：" + randomUser + " / " + randomPassword
				+ "\r\n如果觉得不喜欢请修改...");

	}

	/**
	 * Each character is drawn uniformly by SecureRandom from 26 lowercase letters and 10 digits; a
	 * length of 0 yields an empty string.
	 */
	private static String randomPassword(final int length) {
		final String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++)
			sb.append(chars.charAt(random.nextInt(chars.length())));
		return sb.toString();
	}
}
