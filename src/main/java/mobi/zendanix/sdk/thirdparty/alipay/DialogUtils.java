/*
 * Shows a one-button alert dialog with an icon, title and message; the confirm button runs the
 * given listener.
 */
package mobi.zendanix.sdk.thirdparty.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 支付结果对话框。
 */
public final class DialogUtils {

	private DialogUtils() {
	}

	public static void showDialog(Activity activity, String title, String message, int icon,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("确定", listener).show();
	}
}
