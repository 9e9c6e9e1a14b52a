/*
 * Paints up to three layers over the host's bounds with one fresh Paint per draw: a filled rounded
 * rectangle, an outline on the bounds, then a second outline one pixel inside. A colour of zero
 * skips its layer, so each pass is optional, and the order keeps outlines above the fill.
 */
package app.overlay.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import app.overlay2.Overlay;
import ui.widget.Component;

public final class BorderOverlay extends Overlay {
	private int strokeWidth = 1;
	private int insetColor;
	private int strokeColor;
	private int fillColor;
	private int radius; // Corner Radius
	private RectF bounds;

	//======================================================================
	private BorderOverlay(int insetColor, int strokeColor) {
		this.insetColor = insetColor;
		this.strokeColor = strokeColor;
		this.fillColor = 0x00000000;
		this.radius = 0;
		bounds = new RectF();
	}//end BorderOverlay

	public BorderOverlay(int insetColor, int strokeColor, byte unused) {
		this(insetColor, strokeColor);
	}


	@Override
	//----------------------------------------------------------------------
	public final void draw(final Canvas canvas, final Component host) {
		final Paint paint = new Paint();

		// The RectF field is refilled from the host on every draw, so its contents only hold for
		// the current call.
		bounds.set(host.getBounds());

		// Draw fill first so the outlines are shown on top of it
		if (fillColor != 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(fillColor);
			canvas.drawRoundRect(bounds, radius, radius, paint);
		}

		// Draw outline of rectangle
		if (strokeColor != 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(strokeColor);
			canvas.drawRoundRect(bounds, radius, radius, paint);
		}

		if (insetColor != 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(insetColor);

			// Each edge moves one pixel inward, so bounds 0,0,100,40 become 1,1,99,39 and the
			// inset line sits just inside the outer one.
			RectF insetBounds = new RectF(bounds.left + 1.0f, bounds.top + 1.0f,
					bounds.right - 1.0f, bounds.bottom - 1.0f);
			canvas.drawRoundRect(insetBounds, radius, radius, paint);
		}
	}//end draw
}//end BorderOverlay
