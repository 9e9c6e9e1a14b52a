/*
 * Runnable posted by GameEngine.openUrl that opens a URL with a view intent. It tries the stock
 * Android browser activity first, then any activity that handles the intent, and logs an error if
 * both starts throw.
 */
package com.game.app;

import android.content.Intent;
import android.net.Uri;

import com.bridatro.logging.Logger;

final class BrowserOpener implements Runnable {

	final GameEngine engine;
	private final String url;

	BrowserOpener(GameEngine e, String u) {
		engine = e;
		url = u;
	}

	@Override
	public final void run() {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
			// Naming the browser class makes startActivity throw when that activity is absent; the
			// catch falls through to the generic intent below.
			i.setClassName("com.android.browser",
					"com.android.browser.BrowserActivity");
			this.engine.activity.startActivity(i);
			return;
		} catch (Throwable t) {
		}
		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
			this.engine.activity.startActivity(i);
			return;
		} catch (Throwable t) {
		}
		Logger.error("无法找到可用的浏览器！");
		return;
	}
}
