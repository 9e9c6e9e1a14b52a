/*
 * Full-screen dimming overlay with a ProgressContentView showing the login message.
 * BasicWindowView's onShow and onHide start and stop it, and a flag makes repeated calls harmless.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import mobi.zendanix.sdk.components.BasicWindowView;
import mobi.zendanix.sdk.components.progress.ProgressCallback;
import mobi.zendanix.sdk.components.progress.ProgressContentView;
import mobi.zendanix.sdk.resource.ProgressKind;
import mobi.zendanix.sdk.resource.StringResolver;
import mobi.zendanix.sdk.util.DensityUtil;

/**
 * 登录
 */
public class LoginProgressView extends BasicWindowView implements
		ProgressCallback {
	private ProgressContentView progressContent;

	/**
	 * Tracks whether the progress is running, so a second onShow doesn't restart it and an onHide
	 * without a prior onShow doesn't stop it.
	 */
	private boolean progressShowing = false;

	public LoginProgressView(Context context) {
		super(context);
	}

	public LoginProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoginProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Same layout as the initialize overlay: 50/255 dimming, clickable to block touches beneath, a
	 * 320 dp wide content view, and starts hidden.
	 */
	@Override
	protected final void setup(Context context) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		this.setLayoutParams(layoutParams);
		this.setBackgroundColor(Color.argb(50, 40, 40, 40));
		this.setGravity(Gravity.CENTER);

		this.setClickable(true);

		progressContent = new ProgressContentView(context);

		LinearLayout.LayoutParams progressContentParams = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(context, 320), LayoutParams.WRAP_CONTENT);
		progressContent.setLayoutParams(progressContentParams);

		progressContent.setMessage(StringResolver.getString(ProgressKind.login));

		this.addView(progressContent);

		visible = false;
	}

	@Override
	protected final void onShow() {
		// Starts only on the first show after a hide.
		if (!progressShowing) {
			progressContent.start();
			progressShowing = true;
		}
	}

	@Override
	protected final void onHide() {
		// Stops only if a previous onShow started the progress, then resets the flag for the next
		// show.
		if (progressShowing) {
			progressContent.stop();
			progressShowing = false;
		}
	}
}
