/*
 * Holds the text, hint and cursor of a TextInput and draws them in one of three ways. The hint is
 * drawn, centered, when the input is unfocused and empty. Otherwise the text is drawn as one line
 * scrolled so the cursor stays in view, or wrapped into lines. measure derives sizes from the font
 * metrics at textSize, and setText re-measures and moves the cursor to the end.
 */
package app.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.overlay2.Overlay;
import ui.widget.Component;

/**
 * Text rendering model with cursor, scrolling, hint text, and multi-line
 * layout.
 */
final class TextRenderer extends Overlay {

	private static final boolean assertionsOff = !TextInput.class.desiredAssertionStatus();
	/**
	 * Counts focused single-line draws. The caret is drawn when the old value is 5, 6 or 7, and
	 * the count returns to 0 after 7, so the caret shows in 3 of every 8 frames.
	 */
	byte blinkTick;
	int scrollStart;
	int visibleEnd;
	String text;
	String hint;
	int textSize;
	int textColor;
	int cjkWidth;
	int lineHeight;
	int hintColor = 0x55eeeeee;
	int hintSize = 18;
	int baseline;
	int hintHeight;
	int hintBaseline;

	@Override
	public final void draw(Canvas canvas, Component component) {
		Paint paint = new Paint(1);
		paint.setTextSize(this.textSize);
		paint.setColor(this.textColor);
		Rect area = component.getContentBounds();
		if (!area.isEmpty()) {
			int x = area.left;
			int textLen = this.text.length();
			int y;
			if (!component.isFocused() && (textLen <= 0) && (this.hint != null) && (this.hint.length() > 0)) {
				paint.setColor(this.hintColor);
				paint.setTextSize(this.hintSize);
				// The shift applies after the sum: top 0, bottom 40, hintHeight 20 and
				// hintBaseline 5 give (60 >> 1) - 5 = 25.
				y = (area.top + area.bottom + this.hintHeight >> 1) - this.hintBaseline;
				canvas.drawText(this.hint, x, y, paint);
			} else if (((TextInput) component).singleLine) {
				switch (this.vAlign) {
				case Top:
					y = area.top + this.height;
					break;
				case Center:
					y = area.top + area.bottom + this.height >> 1;
					break;
				case Bottom:
					y = area.bottom;
					break;
				default:
					if (!assertionsOff)
						throw new AssertionError();
					y = 0;
				}
				y -= this.baseline;
				if (textLen > 0) {
					float[] measuredWidths = new float[1];
					// Measuring backwards from the cursor keeps the text just before it visible.
					// scrollStart becomes the first drawn character, so with the cursor at 30 and
					// 12 characters fitting, it is 18.
					int fit = paint.breakText(this.text, 0, this.visibleEnd, false, area.width(), measuredWidths);
					this.scrollStart = this.visibleEnd - fit;
					canvas.drawText(this.text.substring(this.scrollStart, this.visibleEnd), x, y, paint);
					x = (int) (x + measuredWidths[0]);
				}
				if ((component.isFocused()) && (this.blinkTick++ > 4)) {
					canvas.drawText("|", x, y, paint);
					if (this.blinkTick == 8)
						this.blinkTick = 0;
				}
				// The text after the cursor starts an eighth of the reference glyph width past the
				// caret and is not cut at the area's edge.
				x += this.cjkWidth >> 3;
				canvas.drawText(this.text.substring(this.visibleEnd), x, y, paint);
			} else {
				y = area.top + this.lineHeight;
				if (textLen > 0) {
					float[] measuredWidths = new float[1];
					int offset = 0;
					while (offset < textLen) {
						int fit = paint.breakText(this.text, offset, textLen, false, area.width(), measuredWidths);
						// A character wider than the area gives 0 and ends the loop, which would
						// otherwise never advance.
						if (fit <= 0)
							break;
						int lineEnd = offset + fit;
						canvas.drawText(this.text.substring(offset, lineEnd), x, y, paint);
						offset = lineEnd;
						y += this.lineHeight;
						x = area.left;
					}
				}
			}
		}
	}

	final void setColor(int color) {
		this.textColor = color;
	}

	final void setHint(String hint) {
		if ((this.hint == null) || (!this.hint.equals(hint))) {
			this.hint = hint;
			Paint paint = new Paint(1);
			paint.setTextSize(this.hintSize);
			Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
			this.hintHeight = (metrics.bottom - metrics.top);
			this.hintBaseline = metrics.bottom;
		}
	}

	final boolean setTextSize(int size) {
		if (this.textSize != size) {
			this.textSize = size;
			this.measure();
			return true;
		}
		return false;
	}

	final boolean setText(String text) {
		if ((this.text == null) || (!this.text.equals(text))) {
			this.text = text;
			this.measure();
			this.setVisibleEnd(this.text.length());
			this.scrollStart = 0;
			return true;
		}
		return false;
	}

	private void measure() {
		Paint paint = new Paint(1);
		paint.setTextSize(this.textSize);
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		this.height = (metrics.bottom - metrics.top);
		this.cjkWidth = (int) paint.measureText("\u5b57");
		this.lineHeight = (metrics.bottom - metrics.top);
		this.baseline = metrics.bottom;
		// Rounded to nearest, so 42.6 measures as 43.
		this.width = (int) (paint.measureText(this.text) + 0.5);
	}

	/**
	 * Counts the characters that fit from scrollStart onwards and adds that count to
	 * scrollStart. Example: scrollStart 5 with 3 characters fitting gives visibleEnd 8.
	 */
	final void fitToWidth(int targetWidth) {
		Paint paint = new Paint(1);
		paint.setTextSize(this.textSize);
		int charsFit = paint.breakText(this.text, this.scrollStart, this.text.length(), true, targetWidth, null);
		this.visibleEnd = this.scrollStart + charsFit;
	}

	final void setVisibleEnd(int end) {
		// Values outside 0 to the text length are ignored, leaving the cursor where it was.
		if ((end >= 0) & (end <= this.text.length())) {
			this.visibleEnd = end;
		}
	}
}
