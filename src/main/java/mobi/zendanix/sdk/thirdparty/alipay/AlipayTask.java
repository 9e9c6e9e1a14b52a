/*
 * Binds to the Alipay service through the application context and, once connected, sends one
 * Messenger request carrying the order info and a replyTo messenger. The service's reply reaches
 * replyHandler on the main looper, which forwards the result string to the caller's handler as
 * what=MSG_PAY. A failed send produces a result string with status 4000 instead, so the caller's
 * handler sees the same message shape either way.
 */
package mobi.zendanix.sdk.thirdparty.alipay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * 调用支付宝安全支付服务：绑定服务，发送签名后的订单信息，服务回复的结果串
 * （"resultStatus={…};memo={…};result={…}"）以 what=1 的 Message 交给 handler。
 */
public final class AlipayTask {

	/** 支付宝安全支付服务的 action。 */
	public static final String ACTION_PAY = "com.alipay.android.app.pay";

	/** 请求与回复的 Message.what。 */
	public static final int MSG_PAY = 1;

	/** 请求中的订单信息、回复中的结果串。 */
	public static final String KEY_ORDER_INFO = "order_info";
	public static final String KEY_RESULT = "result";

	static Intent serviceIntent() {
		// setPackage makes the intent explicit, tied to that one package.
		return new Intent(ACTION_PAY).setPackage("com.alipay.android.app");
	}

	public void pay(final String orderInfo, final Handler handler, Activity activity) {
		// The application context is used so that the binding does not hold on to the activity.
		final Context context = activity.getApplicationContext();
		final Handler replyHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The reply's what value is not checked; every message the service sends back is
				// forwarded with its result string.
				String result = msg.getData().getString(KEY_RESULT);
				Message.obtain(handler, MSG_PAY, result).sendToTarget();
			}
		};
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				Message request = Message.obtain(null, MSG_PAY);
				Bundle data = new Bundle();
				data.putString(KEY_ORDER_INFO, orderInfo);
				request.setData(data);
				request.replyTo = new Messenger(replyHandler);
				try {
					new Messenger(service).send(request);
				} catch (RemoteException e) {
					Message.obtain(handler, MSG_PAY, "resultStatus={4000};memo={" + e + "};result={}")
							.sendToTarget();
				}
				// Unbinds as soon as the request has been sent or has failed.
				context.unbindService(this);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		// bindService returns false when no matching service exists, and in that case the caller
		// gets an exception instead of a message.
		if (!context.bindService(serviceIntent(), connection, Context.BIND_AUTO_CREATE)) {
			throw new IllegalStateException("alipay service not found");
		}
	}
}
