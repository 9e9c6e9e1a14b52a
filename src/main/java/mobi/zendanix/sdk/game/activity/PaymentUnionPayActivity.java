/*
 * Reads the plugin's "xml" result extra, reports success or failure to GameSdk by its respCode
 * tag, and always finishes.
 */
package mobi.zendanix.sdk.game.activity;

import android.app.Activity;
import android.os.Bundle;

import mobi.zendanix.sdk.game.GameSdk;
import mobi.zendanix.sdk.util.StringUtil;

public class PaymentUnionPayActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		String xml = bundle.getString("xml");
		if (!StringUtil.isEmpty(xml)) {
			// Only the 0000 and -9999 codes notify; other codes only toast, and empty xml reports
			// nothing.
			if (xml.indexOf("<respCode>0000</respCode>") > 0) {
				GameSdk.getInstance2(this).notifyPaySuccess();
			} else if (xml.indexOf("<respCode>-9999</respCode>") > 0) {
				GameSdk.getInstance2(this).notifyPayFailed();
			}else {
				GameSdk.getInstance2(this).showToast("\u652f\u4ed8\u5931\u8d25\uff01");
			}
		}
		finish();
	}
	
	
}
