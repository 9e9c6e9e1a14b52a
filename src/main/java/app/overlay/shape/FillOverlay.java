package app.overlay.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import app.overlay2.Overlay;
import ui.widget.Component;

public final class FillOverlay extends Overlay {
	// Fill color when hovering
	private int activeColor;
	// Fill color without hovering
    private int normalColor;
    /**
     * This paint is static and shared by all instances. Each draw sets its own color before
     * drawing, so colors never carry between instances.
     */
    private static final Paint fillPaint = new Paint();

	//======================================================================
	/**
	 * Creates a simple, uniform fill overlay that uses the same color
	 * whether or not the host is hovered.
	 */
	public FillOverlay(final int color) {
		this(color, color);
	}

	public FillOverlay(final int normalColor, final int activeColor) {
		this.normalColor = normalColor;
		this.activeColor = activeColor;
		fillPaint.setStyle(Paint.Style.FILL);
	}//end FillOverlay


	//----------------------------------------------------------------------
	@Override
	public final void draw(final Canvas canvas, final Component host) {
		// Checked only when assertions are enabled; Log.e runs only if the assertion fails.
		assert host != null : Log.e(toString(), "host == null");

		if (host.isHovered()) {
			// A color of 0 draws nothing in that state, leaving the host unfilled.
			if (activeColor != 0) {
				fillPaint.setColor(activeColor);
				canvas.drawRect(host.getBounds(), fillPaint);
			}
		} else {
			if (normalColor != 0) {
				fillPaint.setColor(normalColor);
				canvas.drawRect(host.getBounds(), fillPaint);
			}
		}
	}//end draw
}//end FillOverlay
