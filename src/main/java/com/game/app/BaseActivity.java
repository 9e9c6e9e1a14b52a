/*
 * Tracks live activities in a shared static list: each one adds itself in onCreate and removes
 * itself in onDestroy. finishAll calls finish on every listed activity that is not already
 * finishing.
 */
package com.game.app;

import android.app.Activity;
import android.os.Bundle;

import com.bridatro.logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {
	public static List activities = new ArrayList();
	public static void finishAll() {
		Logger.debug("finish all activity");
		for (Activity a : ((List<Activity>) activities)) {
			if (!a.isFinishing()) {
				a.finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.debug("cretate activity");
		// The contains check keeps an instance from being listed twice.
		if (!activities.contains(this)) {
			activities.add(this);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		Logger.debug("finish activity");
		if (activities.contains(this)) {
			activities.remove(this);
		}
		super.onDestroy();
	}

}
