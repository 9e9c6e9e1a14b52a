/*
 * Draws a green, anti-aliased 18-point string that rises one pixel per isVisible call. Each call
 * draws the string at y minus the call count and then counts the call, even when no canvas is
 * given.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.overlay2.Renderable;

/**
 * 逐帧向上飘动的文字
 * 
 */
public final class FloatingText implements Renderable {

	private String text = null;

	private FloatingText(String text, int x, int y) {
		this.text = text;
		this.x = x;
		this.y = y;

		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.paint.setColor(Color.GREEN);
		this.paint.setTextSize(18.0f);
	}

	public FloatingText(String text, int x, int y, byte marker) {
		this(text, x, y);
	}

	private Paint paint = null;
	private int age = 0;
	private int x;
	private int y;

	@Override
	public final boolean isVisible(Canvas g) {
		// A frame without a surface (null) only ages the text.
		if (g != null)
			g.drawText(text, x, y - age, paint);
		// age is compared before it is incremented, so the calls with age 0 through 100 return
		// false and the 102nd call returns true.
		return age++ > 100;
	}

	@Override
	public final int getOrder() {
		return 0;
	}

	@Override
	public final int compareTo(Object another) {
		Renderable other = (Renderable) another;
		return this.getOrder() - other.getOrder();
	}

}
