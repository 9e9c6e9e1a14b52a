/*
 * Shows a PaymentWebView and posts the order fields, read from the extras PaymentActivity sets for
 * alipay_wap, as JSON to the wap payment endpoint. Closing the page or pressing back reports a
 * failed payment.
 */
package mobi.zendanix.sdk.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import mobi.zendanix.sdk.game.GameSdk;
import mobi.zendanix.sdk.game.activity.view.PaymentCallback;
import mobi.zendanix.sdk.game.activity.view.PaymentWebView;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

/**
 * 支付宝Wap类支付界面
 * 
 */
public class PaymentWebActivity extends Activity implements PaymentCallback {

	@Override
	public void onPay() {
		// Used both as the web view's callback and by onBackPressed; finish comes before
		// GameSdk.notifyPayFailed.
		finish();
		GameSdk.requireInstance().notifyPayFailed();
	}

	@Override
	public void onBackPressed() {
		onPay();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PaymentWebView paymentWebView = new PaymentWebView(this);
		paymentWebView.setListener(this);
		
		setContentView(paymentWebView);
		Intent intent = getIntent() ;
		if(intent != null ){
			try{
				String deviceId = intent.getStringExtra("device_id");
				String payway = intent.getStringExtra("payway") ;
				// Missing int extras default to 0; a missing string leaves its key out of the
				// JSON, since org.json drops null values.
				int packetId = intent.getIntExtra("packet_id", 0);
				int gameId = intent.getIntExtra("game_id", 0);
				int gameServerId = intent.getIntExtra("game_server_id", 0);
				String cpOrderId = intent.getStringExtra("cp_order_id");
				String userId = intent.getStringExtra("user_id");
				int totalFee = intent.getIntExtra("total_fee", 0);
				int ratio = intent.getIntExtra("ratio", 0);
				String coinName  = intent.getStringExtra("coin_name");
				JSONObject jsonObject = new JSONObject() ;
				jsonObject.put("device_id", deviceId);
				jsonObject.put("packet_id", packetId);
				jsonObject.put("payway", payway);
				jsonObject.put("game_id", gameId);
				jsonObject.put("game_server_id", gameServerId);
				jsonObject.put("cp_order_id", cpOrderId);
				jsonObject.put("user_id", userId);
				jsonObject.put("total_fee", totalFee);
				jsonObject.put("ratio", ratio);
				jsonObject.put("coin_name", coinName);
				// EncodingUtils.getBytes converts the JSON text with the charset name given, and
				// the bytes become the POST body; any exception shows a toast and no post is made.
				paymentWebView.getWebView().postUrl( "https://www.sdk.example/payment/alipay_wap" ,EncodingUtils.getBytes(jsonObject.toString(), "BASE64"));
			}catch( Exception e){
				Toast.makeText(this, "\u63d0\u4ea4\u652f\u4ed8\u4fe1\u606f\u9519\u8bef\uff01",Toast.LENGTH_SHORT).show();
			}
		}
	}
	

}
