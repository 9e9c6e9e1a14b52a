/*
 * Full-screen overlay that dims the screen and shows a ProgressContentView with the initialization
 * message. BasicWindowView's show and hide hooks start and stop the progress animation, and the
 * view starts hidden.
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
 * 初始化
 */
public class InitializeProgressView extends BasicWindowView implements
		ProgressCallback {
	private ProgressContentView progressContent;

	public InitializeProgressView(Context context) {
		super(context);
	}

	public InitializeProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InitializeProgressView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Background alpha 50 of 255 gives a light dimming; making the view clickable stops touches
	 * from reaching views under the overlay. Setting visible to false marks the overlay as hidden
	 * until it is shown.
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

		progressContent.setMessage(StringResolver.getString(ProgressKind.initialize));

		this.addView(progressContent);

		visible = false;
	}

	/**
	 * Starts the progress on every call, with no guard against a second start.
	 */
	@Override
	protected final void onShow() {
		progressContent.start();
	}

	@Override
	protected final void onHide() {
		progressContent.stop();
	}
}
