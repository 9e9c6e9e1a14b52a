/*
 * Customer-service feedback screen. onCreate reads a serialized SdkState from the "payment_info"
 * extra, copies its fields and shows a ServiceView wired back to this activity. Submitting
 * feedback posts a JSON body with the user's account, session, text and contact details through an
 * HttpTask. The parsed reply goes to ServiceSubmitCallback, and the view's action callback behaves
 * like the back button.
 */
package mobi.zendanix.sdk.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import mobi.zendanix.sdk.c.HttpTask;
import mobi.zendanix.sdk.game.GameSdk;
import mobi.zendanix.sdk.game.activity.view.ActionCallback;
import mobi.zendanix.sdk.game.activity.view.CustomProgressView;
import mobi.zendanix.sdk.game.activity.view.ResultCallback;
import mobi.zendanix.sdk.game.activity.view.ServiceView;
import mobi.zendanix.sdk.game.model.SdkState;
import mobi.zendanix.sdk.game.model.UserInfo;
import mobi.zendanix.sdk.game.model.parser.CardPayResultParser;

import org.json.JSONObject;

public class ServiceActivity extends Activity implements ActionCallback,
		ResultCallback {

	private UserInfo userInfo;

	private String orderNo;

	private int payType;

	private int amount;

	private int quantity;

	private String subject;

	private int channel;
	
	private String notifyUrl;

	GameSdk gameSdk;

	@Override
	public final void onAction() {
		onBackPressed();
	}

	@Override
	public final void onResult(final String describe, final String contact) {
		// Maps the spinner position carried in contact to the server's contact_way code. For
		// example, contact "12345;0" sends contact_code "12345" and contact_way "2".
		String[] spinnerContactSelectedIndex = { "2", "1", "3" };
		// A contact without ";" or with a non-numeric or out-of-range index throws inside this
		// try; the stack trace is printed and nothing is sent.
		try {
			HttpTask httpTask = new HttpTask(this,
					new CustomProgressView(this),
					new CardPayResultParser(),
					new ServiceSubmitCallback(this));

			// contact holds "<code>;<index into spinnerContactSelectedIndex>"
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("login_account", userInfo.getLoginAccount());
			jsonObject.put("session_id", userInfo.getSessionId());
			jsonObject.put("content", describe);
			jsonObject.put("contact_code", contact.split(";")[0]);
			jsonObject.put("contact_way", spinnerContactSelectedIndex[Integer
					.parseInt(contact.split(";")[1])]);
			httpTask.execute(new String[] {
					"https://www.sdk-host.example/api/v1/service_content_submit",
					jsonObject.toString() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.gameSdk = GameSdk.requireInstance();
		if (GameSdk.isReady())
			setRequestedOrientation(0);
		else {
			setRequestedOrientation(1);
		}
		Intent intent = getIntent();
		// Without an intent no content view is set and every field keeps its default.
		if (intent != null) {
			// getSerializableExtra returns null when the extra is absent, and the next line then
			// throws NullPointerException.
			SdkState paymentInfo = (SdkState) intent
					.getSerializableExtra("payment_info");
			this.orderNo = paymentInfo.getChannel();
			this.payType = paymentInfo.getMode();
			this.amount = paymentInfo.getRetryDelayMs();
			this.quantity = paymentInfo.getState();
			this.subject = paymentInfo.getNonce();
			this.channel = paymentInfo.getMaxAttempts();
			this.notifyUrl = paymentInfo.getExtra();
			// userInfo feeds both the ServiceView and the account and session id that onResult
			// sends.
			this.userInfo = paymentInfo.getUser();
			ServiceView serviceView = new ServiceView(this, userInfo);
			serviceView.setPageListener(this);
			serviceView.setFeedbackHandler(this);
			setContentView(serviceView);
		}
	}
}
