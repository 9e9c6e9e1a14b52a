/*
 * Shows a modal wait overlay during payment. The BasicWindowView base calls setup, which fills the
 * parent with a low-alpha dark, clickable layer and centres a 320dp progress panel whose message
 * is the pay progress string. onShow and onHide start and stop that panel. The visible2 flag turns
 * repeated show or hide calls into no-ops.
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

public class PaymentProgressView extends BasicWindowView implements 
ProgressCallback{
	
	private ProgressContentView progressContent;
	
	/**
	 * True while the panel is running; kept apart from the base visible flag so start and stop
	 * each happen once per show and hide pair.
	 */
	private boolean visible2 = false;

	public PaymentProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PaymentProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PaymentProgressView(Context context) {
		super(context);
	}

	@Override
	protected final void setup(Context context) {
		this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		this.setBackgroundColor(Color.argb(50, 40, 40, 40));
		this.setGravity(Gravity.CENTER);
		// Clickable so taps on the dim backdrop are consumed here instead of reaching the views
		// underneath.
		this.setClickable(true);
		
		progressContent = new ProgressContentView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 320.0F), LayoutParams.WRAP_CONTENT);
		progressContent.setLayoutParams(params);
		progressContent.setMessage(StringResolver.getString(ProgressKind.pay));
		this.addView(progressContent);
		
		// visible is the base class flag; the overlay starts out hidden.
		visible = false;
	}

	@Override
	protected final void onShow() {
		// A second onShow without an onHide between them skips start, so the progress is not
		// restarted.
		if (!visible2) {
			progressContent.requestFocus();
			progressContent.start();
			visible2 = true;
		}
	}

	@Override
	protected final void onHide() {
		if (visible2) {
			progressContent.stop();
			visible2 = false;
		}
	}

}
