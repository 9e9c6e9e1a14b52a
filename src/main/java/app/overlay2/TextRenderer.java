package app.overlay2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * TextRenderer helps creating specific types of text views such as outlined
 * or colored text fields. <p>
 *
 * Why use this class? It is quite annoying having to initialize up the paint
 * objects just to render some text. This class helps with that annoyance
 * by creating static methods to render text.
 *
 */
public final class TextRenderer {
	// Paint for plain text
	private static Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// Paint to set up fill color and type
	private static Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// Paint to contain only stroke information (for border color, desc)
	private static Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	//======================================================================
	// Renders text specifying alignment and text color
	public static final int drawText(final Canvas  canvas,
			final String  text,
			int start_x,
			int start_y,
			final HorizontalAlign hAlign,
			final VerticalAlign   vAlign,
			final int     color,
			final int     textSize) {
		// set up
		final float oldSize = textPaint.getTextSize();
		// The paints are static and shared by every call, so the color set here carries over to
		// later calls. Only the text size is restored at the end.
		textPaint.setTextSize(textSize);
		textPaint.setColor(color);

		final Rect bounds = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		final int width = bounds.width();

		// position alignment
		switch (hAlign) {
			case Center:
				// Moves left by half the measured ink width. For example, a width of 41 shifts by
				// 20 because the shift rounds down.
				start_x -= (width >> 1);
				break;

			case Right:
				start_x -= width;
				break;
				
			default:
				// HorizontalAlign.Left
				break;
		}//end switch

		switch (vAlign) {
			case Top:
				// Top moves the baseline down by the glyph height, so the text hangs below
				// start_y.
				start_y += bounds.height(); //align
				break;

			case Center:
				start_y += (bounds.height() >> 1);
				break;
				
			default:
				// VerticalAlign.Bottom
				break;
		}//end switch

		// Raising by the font's bottom metric keeps descenders above start_y. In Bottom mode the
		// whole text then sits above the given point.
		canvas.drawText(text, start_x, start_y - textPaint.getFontMetricsInt().bottom, textPaint);
		textPaint.setTextSize(oldSize); // reset text size

		// This is the ink width from getTextBounds, not the advance width.
		return width;
	}//end drawText

	//  ---------------------------------------------------------------------
	// Renders outlined text specifying alignment and text color
	public static final int drawOutlinedText(final Canvas  canvas,
	                                         final String  text,
			                                 int start_x, 
			                                 int start_y,
			                                 final HorizontalAlign hAlign,
			                                 final VerticalAlign   vAlign,
			                                 final int borderColor,
			                                 final int fillColor,
			                                 final int textSize) {
		float oldSize = fillPaint.getTextSize();
		fillPaint.setTextSize(textSize);                             
		fillPaint.setColor(fillColor);
		fillPaint.setStyle(Paint.Style.FILL);

		strokePaint.setTextSize(textSize);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(borderColor);
		// The stroke is centred on the glyph edge, so a width of 4 reaches about 2 pixels outside
		// it.
		strokePaint.setStrokeWidth(4.0f);

		final Rect bounds = new Rect();
		fillPaint.getTextBounds(text, 0, text.length(), bounds);
		final int width = bounds.width();
		
		// align & draw
		drawAligned(canvas, text, start_x, start_y, hAlign, vAlign, strokePaint); // draw outline
		drawAligned(canvas, text, start_x, start_y, hAlign, vAlign, fillPaint);

		// reset text size
		fillPaint.setTextSize(oldSize);
		strokePaint.setTextSize(oldSize);
		return width + 2;
	}//end drawOutlinedText

	//  ---------------------------------------------------------------------
	// Align and draw text on the specified canvas with the given paint.
	private static final int drawAligned(final Canvas canvas,
			final String  text,
			int start_x,
			int start_y,
			final HorizontalAlign hAlign,
			final VerticalAlign   vAlign,
			final Paint   paint) {
		final Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		final int width = bounds.width();

		// align
		switch (hAlign) {
			case Center:
				start_x -= (width >> 1);
				break;
	
			case Right:
				start_x -= width;
				break;
		}// end switch
	
		switch (vAlign) {
			case Top:
				start_y += bounds.height(); //align
				break;
	
			case Center:
				start_y += (bounds.height() >> 1);
				break;
		
			default:
				// Bottom
		}//end switch
	
		canvas.drawText(text, start_x, start_y, paint);
		return width;
	}//end drawAligned

	//  ---------------------------------------------------------------------
	public static final void resetTextSize() {
		// Only textPaint is reset; the fill and stroke paints keep their current size.
		textPaint.setTextSize(14);
	}

	public static final void drawSmallText(final Canvas canvas,
			final String text,
			final int start_x,
			final int start_y,
			final int color) {
		final float oldSize = textPaint.getTextSize();
		// Fixed size 12 and always top-aligned by the glyph height. The color stays set on the
		// shared paint afterwards.
		textPaint.setTextSize(12);
		textPaint.setColor(color);

		Rect bounds = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		canvas.drawText(text, start_x, start_y + bounds.height(), textPaint);

		textPaint.setTextSize(oldSize); // reset text size
	}//end drawSmallText
}//end TextRenderer
