/*
 * Draws the owning label's countdown text inside the component bounds. setTextSize caches font
 * metrics: height is the full line extent and baseline the bottom offset. The width is sized for a
 * long sample string. draw places the text from these values and the alignments.
 */
package app.reward;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import app.overlay2.Overlay;
import ui.widget.Component;

final class CountdownPainter extends Overlay {
	final CountdownLabel owner;
	private final Paint textPaint;
	long time;
	private int baseline;

	CountdownPainter(CountdownLabel owner) {
		super();
		this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.owner = owner;
		this.setColor(-1);
		this.setTextSize(18);
	}

	final void setColor(int color) {
		this.textPaint.setColor(color);
	}

	@Override
	public final void draw(Canvas canvas, Component owner) {
		Rect bound = owner.getBounds();
		if (!bound.isEmpty()) {
			String text = this.owner.formatRemaining(this.time);
			int realWidth = ((int) this.textPaint.measureText(text));
			int offx = 0;
			int offy = 0;

			switch (this.hAlign) {
			case Left: {
				offx = bound.left;
			}
				break;
			case Center: {
				// Example: left 0, right 200 and text width 80 give (0 + 120) >> 1 = 60.
				offx = (bound.left + (bound.right - realWidth)) >> 1;
			}
				break;
			case Right: {
				offx = bound.right - realWidth;
			}
				break;
			default: {
				offx = 0;
			}
			}

			switch (this.vAlign) {
			case Top: {
				// offy is the baseline y. With metrics top -20 and bottom 5, so height 25 and
				// baseline 5, Top gives bound.top + 20 and the glyph tops meet the bound. A vAlign
				// with no case leaves offy at 0.
				offy = bound.top + this.height - this.baseline;
			}
				break;
			case Center: {
				offy = ((bound.top + bound.bottom + this.height) >> 1) - this.baseline;
			}
				break;
			case Bottom: {
				offy = bound.bottom - this.baseline;
			}
				break;
			}

			canvas.drawText(text, offx, offy, this.textPaint);
		}
	}

	final void setTextSize(int size) {
		this.textPaint.setTextSize(size);

		CountdownLabel.paint.setTextSize(size);
		CountdownLabel.paint.setStyle(Paint.Style.STROKE);
		CountdownLabel.paint.setColor(-16777216);
		CountdownLabel.paint.setStrokeWidth((float) 4);

		Paint.FontMetricsInt fontMetricsInt = this.textPaint.getFontMetricsInt();
		this.height = (fontMetricsInt.bottom - fontMetricsInt.top);
		this.baseline = fontMetricsInt.bottom;
		// Adding 0.5 rounds the measured float width to the nearest pixel.
		this.width = ((int) (this.textPaint.measureText("00天:00小时:00分:00秒") + 0.5));
	}
}
