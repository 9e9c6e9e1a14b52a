/*
 * Draws parsed markup text as an overlay inside a component's bounds, wrapping at the right edge
 * and applying color, underline, newline and emoticon orders as it goes. setText runs MarkupParser
 * and keeps segments and orders as arrays; on a change, setText, setTextSize, setLineGap and
 * setWrapWidth recompute height through measureHeight, which repeats draw's wrapping against the
 * wrap width. Each line advances by lineHeight plus lineGap, and emoticon animation time counts
 * from the first draw after the text was set.
 */
package d.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import engine.emoticon.Emoticon;
import engine.emoticon.Emoticons;
import app.overlay2.Overlay;
import ui.widget.Component;

import java.util.LinkedList;
import java.util.List;

public final class RichText extends Overlay {

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private String text;

	private String[] segments = null;

	private int[][] orders = null;

	private int spaceWidth;

	/**
	 * 基准线（行顶到基准线的距离）
	 */

	private int baseline;

	/**
	 * 此属性将影响行与行间的距离
	 */
	private int lineHeight;

	private int lineGap;

	private int color;

	/**
	 * 动态表情启始时间
	 */
	private long startTime;

	public RichText(String text, int color, int size) {
		this.color = color;
		setText(text);
		// setTextSize runs after parsing so height is measured again with real font metrics; the
		// lineHeight == 0 check makes this first call do so even when the paint already has that
		// size.
		setTextSize(size);
	}

	public final void setColor(int color) {
		this.color = color;
	}

	@Override
	public final synchronized void draw(Canvas canvas, Component client) {
		long time = System.currentTimeMillis();
		final Rect bounds = client.getBounds();

		if (bounds.isEmpty() || segments == null) {
			return;
		}
		// A zero startTime means the text was just set, so this draw restarts the emoticon clock
		// at 0.
		if (startTime == 0) {
			startTime = time;
			time = 0;
		} else {
			time = time - startTime;
		}
		paint.setStrikeThruText(false);

		paint.setColor(this.color);

		paint.setUnderlineText(false);
		final String[] segments = this.segments;
		final int[][] orders = this.orders;
		final int lineStart = bounds.left;
		int offsetX = lineStart;
		int offsetY = bounds.top + baseline;
		final int offsetH = lineHeight + lineGap;
		int prevColor = this.color;
		float[] measure = new float[1];
		// o moves only on null segments, so orders are taken in the order MarkupParser added them.
		for (int i = 0, o = 0, iEnd = segments.length; i < iEnd; i++) {
			String segment = segments[i];
			if (segment != MarkupParser.EMPTY_TEXT) {
				int segmentLength = segment.length();
				char[] chars = segment.toCharArray();

				for (int k = 0, stop = 0; k < segmentLength; k = stop) {
					int fit = paint.breakText(chars, k, segmentLength - k,
							bounds.right - offsetX, measure);
					// If not even one char fits at the line start, one is drawn anyway so the loop
					// always advances; at mid-line a zero fit just wraps.
					if (fit == 0 && offsetX == lineStart) {
						fit = 1;
						measure[0] = paint.measureText(chars, k, 1);
					}
					if (fit > 0) {
						stop = k + fit;
						canvas.drawText(chars, k, fit, offsetX, offsetY, paint);
						offsetX = (int) (offsetX + measure[0]);
						// A segment ending mid-line leaves offsetX for the next segment; otherwise
						// the rest goes on the next line.
						if (stop >= segmentLength)
							continue;
					}

					offsetY += offsetH;
					offsetX = lineStart;
				}
			} else {
				int[] order = orders[o++];
				switch (order[0]) {
				case '#':
					// Only one earlier color is kept, so after nested colors an 'r' returns to the
					// color set just before the inner one.
					prevColor = paint.getColor();
					paint.setColor(order[1]);
					break;
				case 'u':
					paint.setUnderlineText(!paint.isUnderlineText());
					break;
				case 'x':
					paint.setStrikeThruText(!paint.isStrikeThruText());
					Log.w(this.getClass().getName(), "not implement");
					break;
				case 'r':
					paint.setColor(prevColor);
					break;
				case '\n':
					offsetX = lineStart;
					offsetY += offsetH;
					break;
				case '$':
				case '%':
					if (Emoticons.all != null) {
						Emoticon emoticon = Emoticons.all[order[1]];

						if ((offsetX + emoticon.getWidth()) > bounds.right) {
							offsetY += offsetH;
							offsetX = lineStart;
						}

						// offsetY - baseline is the line top; with offsetH 30 and a 20-pixel-high
						// emoticon it is drawn 5 pixels below it.
						emoticon.draw(canvas, offsetX, offsetY - baseline
								+ ((offsetH - emoticon.getHeight()) >> 1), time);
						offsetX += emoticon.getWidth();
					}
					break;
				default:
					Log.w(this.getClass().getName(), "not implement");
					break;
				}
			}
		}
	}

	private int measureHeight(int wraping) {
		int measureHeight;
		// Gives 0 with no wrap width, one narrower than a "字" glyph, or no text; otherwise starts
		// at one line and adds lineHeight + lineGap per wrap, repeating draw's rules from x = 0,
		// so both must change together.
		if (wraping != 0 && wraping >= spaceWidth && segments != null) {
			int o = 0;
			final int offsetH = lineHeight + lineGap;
			int offsetX = 0;
			measureHeight = lineHeight;
			float[] measure = new float[1];
			final String[] segments = this.segments;
			for (String segment : segments) {
				if (segment != MarkupParser.EMPTY_TEXT) {
					int segmentLength = segment.length();
					char[] chars = segment.toCharArray();

					int k = 0;
					while (k < segmentLength) {
						int fit = paint.breakText(chars, k, segmentLength - k,
								wraping - offsetX, measure);
						if (fit == 0 && offsetX == 0) {
							fit = 1;
							measure[0] = paint.measureText(chars, k, 1);
						}
						if (fit > 0) {
							k += fit;
							offsetX = (int) (offsetX + measure[0]);
							if (k >= segmentLength)
								continue;
						}
						measureHeight += offsetH;
						offsetX = 0;
					}
				} else {
					int[] order = orders[o++];
					switch (order[0]) {
					case '\n':
						measureHeight += offsetH;
						offsetX = 0;
						break;
					case '$':
					case '%':
						if (Emoticons.all != null) {
							Emoticon emoticon = Emoticons.all[order[1]];
							offsetX = emoticon.getWidth() + offsetX;
							// An overflowing emoticon moves to the next line, where it alone takes
							// up its width.
							if (offsetX > wraping) {
								measureHeight += offsetH;
								offsetX = emoticon.getWidth();
							}
						}
						break;
					default:
						// 其他
						break;
					}
				}
			}
		} else {
			measureHeight = 0;
		}
		return measureHeight;
	}

	public final synchronized boolean setText(String text) {
		// Parsing is skipped only when the same non-null String object comes again; new text also
		// resets startTime so animations restart.
		if (!(this.text == text && this.text != null && this.text.equals(text))) {
			startTime = 0;
			this.text = text;
			final List segments = new LinkedList();
			final List orders = new LinkedList();
			MarkupParser.parse(this.text, segments, orders);
			String[] s = new String[segments.size()];
			segments.toArray(s);
			int[][] o = new int[orders.size()][];
			orders.toArray(o);
			this.segments = s;
			this.orders = o;
			height = measureHeight(width);
			return true;
		}
		return false;
	}

	public final void resetLineGap() {
		setLineGap(1);
	}

	/** Returns true when the gap changed; the height is measured again. */
	public final boolean setLineGap(int gap) {
		if (lineGap != gap) {
			lineGap = gap;
			height = measureHeight(width);
			return true;
		}
		return false;
	}

	public final void setBold(boolean bold) {
		paint.setFakeBoldText(bold);
	}

	public final boolean setTextSize(final int size) {
		if (paint.getTextSize() != size || lineHeight == 0) {
			paint.setTextSize(size);
			Paint.FontMetricsInt fm = paint.getFontMetricsInt();
			lineHeight = fm.bottom - fm.top;
			// baseline equals -fm.top: with top -28 and bottom 7, lineHeight is 35 and baseline
			// 28.
			baseline = lineHeight - fm.bottom;
			spaceWidth = (int) paint.measureText("字");
			height = measureHeight(width);
			return true;
		}
		return false;
	}

	/**
	 * The width of the widest line, unwrapped; a text narrower than one glyph gets one glyph's, the
	 * least width measureHeight measures. 0 without text.
	 */
	public final synchronized int measureWidth() {
		float offsetX = 0, widest = 0;
		for (int i = 0, o = 0; segments != null && i < segments.length; i++) {
			if (segments[i] != MarkupParser.EMPTY_TEXT) {
				offsetX += paint.measureText(segments[i]);
			} else {
				int[] order = orders[o++];
				if (order[0] == '\n')
					offsetX = 0;
				else if ((order[0] == '$' || order[0] == '%') && Emoticons.all != null)
					offsetX += Emoticons.all[order[1]].getWidth();
			}
			widest = Math.max(widest, offsetX);
		}
		return widest == 0 ? 0 : Math.max((int) Math.ceil(widest), spaceWidth);
	}

	public final void setWrapWidth(int wrapWidth) {
		if (width != wrapWidth) {
			width = wrapWidth;
			height = measureHeight(width);
		}
	}
}
