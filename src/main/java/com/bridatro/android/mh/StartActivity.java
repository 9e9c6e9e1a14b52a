/*
 * Launch activity that, on its first creation in the process, shows the welcome layout and runs a
 * SplashTask chain over logoIds. On any later creation it goes straight to MHActivity. The static
 * initialized flag lasts for the whole process, so the splash runs once per process.
 */
package com.bridatro.android.mh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.game.app.BaseActivity;
import com.bridatro.android.mh.sm.R;
import com.bridatro.logging.Logger;

public class StartActivity extends BaseActivity {

    static final int[] logoIds = { R.drawable.logo };

    ImageView logoView;

    private Handler handler;

    private static boolean initialized = false;

    final void launchMain() {
	final Intent intent = new Intent(this, MHActivity.class);
	// CLEAR_TOP with SINGLE_TOP reuses an existing MHActivity in the task instead of stacking a
	// new one on top of it.
	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
		| Intent.FLAG_ACTIVITY_SINGLE_TOP);
	startActivity(intent);
    }

    public final void showSplash(int index) {
	// Index 0 runs at once and later indices wait 2000 ms: with one logo, it shows at 0 and index
	// 1 launches main 2 s later.
	handler.postDelayed(new SplashTask(this, index), index == 0 ? 0 : 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	Logger.debug("StartActivity initlize:" + StartActivity.initialized);
	if (initialized) {
	    launchMain();
	    finish();
	} else {
	    setContentView(R.layout.welcome_layout);
	    logoView = (ImageView) findViewById(R.id.iv_logo);
	    handler = new Handler();
	    showSplash(0);
	    initialized = true;
	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Returning true consumes every key, back included, while the splash is up.
	return true;
    }
}
