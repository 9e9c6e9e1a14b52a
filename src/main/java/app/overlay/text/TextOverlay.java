/*
 * Draws one line of text aligned inside the host's visible bounds, optionally with an outline
 * stroked beneath it. The Paint holds colour, size and style. setText and setTextSize recompute
 * width, height and baseline through updateMetrics, and draw places the text from those cached
 * values. Underline, bold and italic change the Paint directly and do not refresh the metrics.
 */
package app.overlay.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import ui.widget.Component;

public final class TextOverlay extends Overlay {
	private String text;
	private int    baseline;
	private final Paint paint;
	
	// Outline information.
	private boolean outlined;
	private byte strokeWidth = 4;
	private int  strokeColor;
	
	private final int defaultColor = Color.BLACK;

	//======================================================================
	public TextOverlay() {
		this("text");
	}
	
	public TextOverlay(final String text) {
		this(text, Color.WHITE, 16);
	}
	
	public TextOverlay(final String text, final int color, final int textSize) {
		paint       = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.text   = null;
		strokeColor = Color.BLACK;
		
		setColor(color);
		// Metrics computed here use the Paint's default size; setTextSize on the next line
		// recomputes them for the requested size.
		setText(text);
		setTextSize(textSize);
	}//end TextOverlay
	
	//----------------------------------------------------------------------
	// Updates the metric information.
	private final void updateMetrics() {
		final Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		// Font top is negative above the baseline, so height spans the whole line; baseline keeps
		// the descent below it, which draw subtracts to turn a bottom edge into a drawing y.
		height   = metrics.bottom - metrics.top;
		baseline = metrics.bottom;
		width    = (int)(paint.measureText(text) + 0.5);
	}//end updateMetrics
	
	//  ---------------------------------------------------------------------
	// Sets the color of the overlay text.
	public final void setColor(final int color) {
		paint.setColor(color);
	}//end setColor
	
	//----------------------------------------------------------------------
	@Override
	public final void draw(final Canvas canvas, final Component host) {
		final Rect bounds = host.getVisibleBounds();

		if (!bounds.isEmpty()) {
			int x;
			int y;
	
			switch (hAlign) {
				case Left:
					x = bounds.left;
					break;
	
				case Center:
					// Centres the text: left 0, right 100 and width 40 give x = 30.
					x = (bounds.left + bounds.right - width) >> 1;
					break;
					
				case Right:
					x = bounds.right - width;
					break;
	
				default:
					x = 0;
			}//end switch
	
			switch (vAlign) {
				case Top:
					y = bounds.top + height;
					break;

				case Center:
					// The midpoint plus half the height is the text's bottom edge; top 0, bottom
					// 50 and height 20 give y = 35 before the baseline is subtracted.
					y = (bounds.top + bounds.bottom + height) >> 1;
					break;
	
				case Bottom:
					y = bounds.bottom;
					break;

				default:
					y = 0;
			}//end switch
			
			y -= baseline;

			// Draw outline, if required.
			if (outlined) {
				// The stroke is drawn first at the same position, so the filled text drawn after
				// it covers the inner half of the stroke.
				final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
				outline.setTextSize(paint.getTextSize());
				outline.setStyle(Paint.Style.STROKE);
				outline.setColor(strokeColor);
				outline.setStrokeWidth(strokeWidth);
				canvas.drawText(text, x, y, outline);
			}
			
			canvas.drawText(text, x, y, paint);
		}//End if: inviewport
	}//end draw
		
	//  ---------------------------------------------------------------------
	// Sets the text for the overlay.
	public final void setText(final String text) {
		this.text = text;
		updateMetrics();
	}//end setText
	
	public final String getText() {
		return text;
	}//end getText

	public final void setStrokeColor(final int color) {
		strokeColor = color;
	}//end setStrokeColor

	public final void outline() {
		outlined = true;
	}//end outline
	
	public final void setTextSize(final int pixels) {
		paint.setTextSize(pixels);
		updateMetrics();
	}//end setTextSize
	
	public final void underline() {
		paint.setUnderlineText(true);
	}//end underline

	public final void setBold(final boolean bold) {
		paint.setFakeBoldText(bold);
	}//end setBold

	// Slants the glyphs, as an italic face would.
	public final void italic() {
		paint.setTextSkewX(-0.25f);
	}//end italic
}//end TextOverlay
