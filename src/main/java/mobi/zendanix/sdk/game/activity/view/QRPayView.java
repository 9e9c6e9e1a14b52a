/*
 * Lays out a scanning screen as three stacked FrameLayout children: a full-size SurfaceView, a
 * transparent ViewfinderView overlay of the same size on top of it, and a translucent label near
 * the top telling the user to open a web address in a desktop browser. Child order sets drawing
 * order, so later children draw over earlier ones. The getters expose the surface and the overlay
 * so other code can drive them.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.thirdparty.zxing.view.ViewfinderView;
import mobi.zendanix.sdk.util.DensityUtil;

public final class QRPayView extends FrameLayout {

	private SurfaceView surfaceView;

	private ViewfinderView scanView;

	public QRPayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public QRPayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public QRPayView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		surfaceView = new SurfaceView(context);
		surfaceView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
		addView(surfaceView);

		scanView = new ViewfinderView(context);
		scanView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
		// Transparent so the surface underneath shows through everywhere the overlay does not
		// draw.
		scanView.setBackgroundColor(Color.TRANSPARENT);
		addView(scanView);
		
		TextView label = new TextView(context);
		// ARGB with alpha 0x66, about 40% opaque white, so the label stays readable over the
		// surface.
		label.setBackgroundColor(0x66FFFFFF);
		label.setText(Html.fromHtml("<font color='black'>请用电脑浏览器打开</font> <strong><font color='#FFFF00'>http://www.scanportal.example/pai/</font></strong> <font color='black'>进行扫描...</font>"));
		
		int padding = DensityUtil.dip2px(context, 2.0F);
		// The padding unit is 2dp; at density 1.5 that is 3px top and bottom and 24px left and
		// right.
		label.setPadding(8 * padding, padding, 8 * padding, padding);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = DensityUtil.dip2px(context, 10.0F);
		// Centred horizontally, 10dp below the top of the frame.
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		label.setLayoutParams(layoutParams);
		addView(label);
	}

	public final SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public final ViewfinderView getScanView() {
		return scanView;
	} 
}
