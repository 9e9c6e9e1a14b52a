/*
 * Darkens a whole area with translucent black. One shared instance paints the LayerManager's
 * bounds rather than the host's, so the component passed to draw has no effect on the result.
 */
package app.overlay.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import app.layers.LayerManager;
import app.overlay2.Overlay;
import ui.widget.Component;

public final class ShadowOverlay extends Overlay {
	/**
	 * Created when the class loads; getInstance builds a new one only if this field is null.
	 */
	private static ShadowOverlay instance = new ShadowOverlay();
	private Paint shadowPaint = new Paint();

	//======================================================================
	private ShadowOverlay() {
		shadowPaint.setColor(0x99000000); // Translucent black shadow
	}//end ShadowOverlay


	//----------------------------------------------------------------------
	public static ShadowOverlay getInstance() {
		if (instance == null) {
			instance = new ShadowOverlay();
		}

		return instance;
	}//end getInstance

	
	//  ---------------------------------------------------------------------
	@Override
	public final void draw(final Canvas  canvas, final Component unused) {
		canvas.drawRect(LayerManager.getInstance().getBounds(), shadowPaint);
	}//end draw
}//end ShadowOverlay
