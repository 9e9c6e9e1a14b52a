/*
 * Paints a TabView's path, filled first and then stroked, each step only when its color has a
 * nonzero alpha byte. The default fill 0xff111111 has alpha 0xff and is drawn; a color with alpha
 * 0 is skipped.
 */
package app.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import app.overlay2.Overlay;
import ui.widget.Component;

/**
 * Filled and outlined path style for TabView.
 */
public final class OutlineStyle extends Overlay {

	/**
	 * With assertions on for TabView, a non-TabView component fails with an AssertionError; with
	 * them off, it fails at the cast instead.
	 */
	private static final boolean assertionsOff = !TabView.class.desiredAssertionStatus();
	private int strokeColor;
	private int fillColor;
	private int strokeWidth;

	public OutlineStyle() {
		this(0xff12504e);
	}

	public OutlineStyle(int strokeColor) {
		this.strokeColor = strokeColor;
		this.fillColor = 0xff111111;
		this.strokeWidth = 1;
	}

	@Override
	public final void draw(Canvas canvas, Component component) {
		if (!assertionsOff && !(component instanceof TabView)) {
			String tag = getClass().toString();
			throw new AssertionError(Log.e(tag, "only used to TabView"));
		}
		Path path = ((TabView) component).getPath();
		Paint paint = new Paint();
		if ((this.fillColor & 0xff000000) != 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(this.fillColor);
			canvas.drawPath(path, paint);
		}
		if ((this.strokeColor & 0xff000000) != 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(this.strokeColor);
			paint.setStrokeWidth(this.strokeWidth);
			canvas.drawPath(path, paint);
		}
	}
}
