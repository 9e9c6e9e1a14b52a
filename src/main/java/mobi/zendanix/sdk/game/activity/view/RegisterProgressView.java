/*
 * Shows a modal wait overlay during registration, built the same way as the payment one. The
 * BasicWindowView base calls setup, which fills the parent with a low-alpha dark, clickable layer
 * and centres a 320dp progress panel showing the register progress string. onShow and onHide call
 * start and stop on the panel directly on every show and hide, with no flag of their own.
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

public class RegisterProgressView extends BasicWindowView implements ProgressCallback {

	private ProgressContentView progressContent;

	public RegisterProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RegisterProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RegisterProgressView(Context context) {
		super(context);
	}

	@Override
	protected final void setup(Context context) {
		// FILL_PARENT is the older name for MATCH_PARENT, so the layer covers its whole parent.
		this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		this.setBackgroundColor(Color.argb(50, 40, 40, 40));
		this.setGravity(Gravity.CENTER);
		// Clickable so touches on the dim area stop here instead of reaching the views below.
		this.setClickable(true);

		progressContent = new ProgressContentView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 320.0F),
				LayoutParams.WRAP_CONTENT);
		progressContent.setLayoutParams(params);
		progressContent.setMessage(StringResolver.getString(ProgressKind.register));
		this.addView(progressContent);

		// visible is the base class flag; the overlay starts out hidden.
		visible = false;
	}

	@Override
	protected final void onShow() {
		// Runs on every show; a second show without a hide calls start again.
		progressContent.start();
	}

	@Override
	protected final void onHide() {
		progressContent.stop();
	}

}
