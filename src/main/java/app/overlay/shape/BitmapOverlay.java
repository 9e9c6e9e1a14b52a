package app.overlay.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import ui.widget.Component;

/**
 * Shows the normal or hover bitmap depending on the host's hover state. The bitmap is either
 * aligned at its own size or tiled across the host bounds.
 */
public class BitmapOverlay extends Overlay {
	// Normal and active drawable objects.
    private BitmapDrawable normalDrawable;
    private BitmapDrawable hoverDrawable;

    /**
     * -1 means aligned with no tiling. 0 clears the tile modes, 1 repeats and 2 mirrors.
     */
    private byte tileMode;

	//======================================================================
    /**
     * Creates an overlay with the specified {@code normalLayer} being shown
     * without hovering. The same bitmap will be used when hovering.
     */
	public BitmapOverlay(final Bitmap normalLayer) {
		this(normalLayer, normalLayer);
	}

	/**
     * Creates an overlay from a normal and a hovering bitmap without tiling.
     */
    private BitmapOverlay(final Bitmap normalLayer,
                          final Bitmap hoveringLayer) {
    	// -1 selects the aligned, untiled drawing path.
    	this(normalLayer, hoveringLayer, (byte)-1);
    }//end BitmapOverlay

	//----------------------------------------------------------------------
    /**
     * Creates an overlay from a normal and a hovering bitmap with the given
     * tile mode. It's possible to pass <code>null</code> as a bitmap.
     */
    public BitmapOverlay(final Bitmap normalLayer,
                           final Bitmap hoveringLayer,
                           final byte   tile) {
		this.normalDrawable = null;
		this.hoverDrawable  = null;

		if (normalLayer != null) {
			// The size comes only from the normal bitmap. With a null normal bitmap, width and
			// height stay 0.
			height = normalLayer.getHeight();
			width  = normalLayer.getWidth();

			normalDrawable = new BitmapDrawable(normalLayer);
		}

		if (hoveringLayer != null) {
			hoverDrawable = new BitmapDrawable(hoveringLayer);
		}
		
		// Center on both axis.
		setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		setTileMode(tile);
    }//end BitmapOverlay


	//----------------------------------------------------------------------
	// Changes the tile mode of the bitmap overlay.
	public final void setTileMode(byte mode) {
		// Modes 0 to 2 call into each drawable that is non-null. Any other value
		// is only stored.
		switch (mode) {
			case 0:
				if (normalDrawable != null) normalDrawable.setTileModeXY(null, null);
				if (hoverDrawable != null) hoverDrawable.setTileModeXY(null, null);
				break;
				
			case 1:
				if (normalDrawable != null) normalDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				if (hoverDrawable != null) hoverDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				break;
				
			case 2:
				if (normalDrawable != null) normalDrawable.setTileModeXY(Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
				if (hoverDrawable != null) hoverDrawable.setTileModeXY(Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
				break;
		}//end switch

		tileMode = mode;
    }//end setTileMode


	//----------------------------------------------------------------------
    @Override
    public final void draw(final Canvas canvas, final Component host) {
		// A null drawable for the current hover state draws nothing.
		final BitmapDrawable drawable = (host.isHovered()) ? hoverDrawable : normalDrawable;

		if (drawable != null) {
			final Rect bounds      = host.getBounds();

			// If this overlay is not meant for tiling, then perform alignment;
			// otherwise, bounds of component are ignored.

			if (tileMode == -1) {
				// Alignment uses the chosen bitmap's own size, so a hover bitmap of a different
				// size is placed by its own dimensions.
				final Bitmap bitmap    = drawable.getBitmap();
				int x, y = 0;
				
				// No tile; align the overlay for the component.
				
				// Horizontal alignment.
				switch (hAlign) {
					case Left:
						x = bounds.left;
						break;

					case Center:
						// For example, centerX 50 and bitmap width 21 give x = 40.
						x = bounds.centerX() - (bitmap.getWidth() >> 1);
						break;

					case Right:
						x = (bounds.right - bitmap.getWidth());
						break;
						
					default:
						// Every HorizontalAlign value has a case above.
						assert false; // never reached
						x = 0;
				}//end switch

				// Vertical alignment.
				switch (vAlign) {
					case Top:
						y = bounds.top;
						break;

					case Center:
						y = bounds.centerY() - (bitmap.getHeight() >> 1);
						break;

					case Bottom:
						y = (bounds.bottom - bitmap.getHeight());
						break;
						
					default:
						assert false; // never reached
				}//end switch

				//draw
				canvas.drawBitmap (bitmap, x, y, null);
			}
			else {
				// Tiling is regulated by the drawable.
				drawable.setBounds(bounds);
				// Every mode except -1 takes this path. The drawable fills the host bounds and
				// hAlign and vAlign are ignored.
				drawable.draw(canvas);
			}
		}//End if: showing an overlay
    }//end draw
}//end BitmapOverlay
