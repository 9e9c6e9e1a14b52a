/*
 * Checks, before paying, whether the Alipay pay service can be resolved on this device.
 */
package mobi.zendanix.sdk.thirdparty.alipay;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

/**
 * 检查本机是否有支付宝的安全支付服务。
 */
public final class AlipayChecker {

	private final Activity activity;

	public AlipayChecker(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 服务存在时为 true；否则提示用户安装支付宝并返回 false。
	 */
	public boolean isAvailable() {
		// Uses the same intent that AlipayTask binds with, so this check and the later bind look
		// up the same service.
		Intent intent = AlipayTask.serviceIntent();
		if (activity.getPackageManager().resolveService(intent, 0) != null) {
			return true;
		}
		Toast.makeText(activity, "请先安装支付宝客户端", Toast.LENGTH_SHORT).show();
		return false;
	}
}
