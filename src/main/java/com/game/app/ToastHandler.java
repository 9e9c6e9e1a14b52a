/*
 * Runs on the toast looper thread made by HandlerThreadTask and shows each message's text as a
 * centered toast. It uses the layout mh_toast with a simple_border background and the text view
 * tvTextToast, both looked up by name at run time.
 */
package com.game.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import game.drawable.DrawableLoader;
import com.game.battle.MessageBox;
import com.bridatro.logging.Logger;

final class ToastHandler extends Handler {

	final HandlerThreadTask timerTask;

	ToastHandler(HandlerThreadTask task, Looper l) {
		super(l);
		timerTask = task;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		LayoutInflater inflater = GameEngine.getInstance().activity
				.getLayoutInflater();

		Context c = GameEngine.getInstance().getContext();
		String id = "mh_toast";
		// getIdentifier returns 0 when no resource has that name and type; the miss is logged and
		// shown in a message box.
		int resId = c.getResources().getIdentifier(id, "layout",
				c.getPackageName());
		if (resId == 0) {
			String info = "can not found layout " + id;
			Logger.error(info);
			MessageBox.show(info);
		}

		View toastLayout = inflater.inflate(resId, null);
		toastLayout.setBackgroundDrawable(DrawableLoader
				.loadDrawable("simple_border"));
		c = GameEngine.getInstance().getContext();
		id = "tvTextToast";
		resId = c.getResources().getIdentifier(id, "id", c.getPackageName());
		if (resId == 0) {
			String info = "can not found id " + id;
			Logger.error(info);
			MessageBox.show(info);
		}

		TextView text = (TextView) toastLayout.findViewById(resId);

		// msg.obj must be a String; showToast posts only non-empty strings.
		text.setText((String) msg.obj);
		// The Toast is built on this non-main looper thread, which is why HandlerThreadTask calls
		// Looper.prepare first.
		Toast toast = new Toast(GameEngine.getInstance().getContext());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(toastLayout);
		// This second setDuration replaces the LENGTH_LONG set above.
		toast.setDuration(2000);
		toast.show();
	}
}
