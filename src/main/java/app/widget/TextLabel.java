package app.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import d.text.MarkupParser;
import java.util.LinkedList;
import java.util.List;
import ui.layout.LayoutParams;
import ui.widget.Component;

/**
 * 标签,用来显示一段带格式标记的文字.<br>
 * 
 * 默认文字居左,垂直居中.<br>
 */
public final class TextLabel extends Component {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private HorizontalAlign horizontalAlign = HorizontalAlign.Left;

	private VerticalAlign verticalAlign = VerticalAlign.Center;

	/**
	 * segments starts as null, so the first setText always parses, even for this same text.
	 */
	private String text = "label";

	private String[] segments = null;

	private int[][] segmentStyles = null;

	private int textHeight, textWidth, baseline, textColor = Color.WHITE;

	/**
	 * 创建标签
	 */
	public TextLabel() {
		this("");
	}

	/**
	 * 创建标签
	 * 
	 * @param text
	 *            文字
	 */
	public TextLabel(String text) {
		this(text, Color.BLACK, 16);
	}

	/**
	 * 创建标签
	 * 
	 * @param text
	 *            文字
	 * @param color
	 *            颜色.ARGB格式
	 * @param textSize
	 *            文字大小.像素
	 */
	public TextLabel(String text, int color, int textSize) {
		// Text is parsed before setTextSize, because setTextSize measures the segments.
		setTextColor(color);
		setText(text);
		setTextSize(textSize);
		initialize();
	}

	private final int measureSegments() {
		int length = 0;
		String[] segments = this.segments;
		for (int i = 0, len = segments.length; i < len; i++) {
			String segment = segments[i];
			// Directive markers are recognised by identity with EMPTY_TEXT, not by equality.
			if (segment != MarkupParser.EMPTY_TEXT) {
				// The sum is truncated to int at each step, matching the int x advance in onDraw.
				length = (int) (length + paint.measureText(segment));
			}
		}
		return length;
	}

	/**
	 * 设置文字颜色
	 * 
	 * @param color
	 *            c = A << 24 | R << 16 | G << 8 | B
	 */
	public final void setTextColor(int color) {
		textColor = color;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		int x, y, tempColor;
		float len;
		Rect rect = getBounds();

		// The overlay is painted first, so the text is drawn over it.
		if (this.overlay != null) {
			overlay.draw(canvas, this);
		}

		switch (horizontalAlign) {
		case Center:
			// >> binds looser than + and -. For example, left 0, right 200 and textWidth 80 give x
			// 60.
			x = rect.left + rect.right - textWidth >> 1;
			break;
		case Left:
			x = rect.left;
			break;
		case Right:
			x = rect.right - textWidth;
			break;
		default:
			x = 0;
		}

		switch (verticalAlign) {
		case Center:
			// This yields the bottom of the text box, and subtracting baseline below gives the
			// baseline. For example, top 0, bottom 100, textHeight 20 and metric bottom 4 give y
			// 56.
			y = rect.top + rect.bottom + textHeight >> 1;
			break;
		case Top:
			y = rect.top + textHeight;
			break;
		case Bottom:
			y = rect.bottom;
			break;
		default:
			y = 0;
		}

		y -= baseline;
		// Only one earlier colour is kept, so 'r' undoes just the most recent '#'.
		tempColor = textColor;
		paint.setColor(textColor);
		String[] segs = segments;
		for (int i = 0, styleIndex = 0, segCount = segs.length; i < segCount; i++) {
			String content = segs[i];
			// 空段表示一个格式指令,参数在segmentStyles中
			if (content == MarkupParser.EMPTY_TEXT) {
				// styleIndex walks segmentStyles separately, one entry per marker segment, in order.
				int[] section = segmentStyles[styleIndex++];
				switch (section[0]) {
				case '#':
					tempColor = paint.getColor();
					paint.setColor(section[1]);
					continue;
				case 'r':
					paint.setColor(tempColor);
					continue;
				case 'x':
					// Strike-through and underline persist in the shared paint into the next
					// onDraw; only the colour is reset each draw.
					paint.setStrikeThruText(!paint.isStrikeThruText());
					continue;
				case 'u':
					paint.setUnderlineText(!paint.isUnderlineText());
					continue;
				}
				// An unknown directive is logged and skipped, and drawing continues.
				Log.d(getClass().getName(),"order not implement:"+section[0]);
				continue;
			}
			canvas.drawText(content, x, y, paint);
			len = paint.measureText(content);
			// x is an int, so fractional widths are dropped.
			x += len;
		}
	}

	/**
	 * 设置文字对齐方式.默认居左.
	 * 
	 * @param hAlign
	 *            {@link HorizontalAlign#Center}.居中,{@link HorizontalAlign#Left}居左,{@link HorizontalAlign#Right}居右
	 */
	public final void setHorizontalAlign(HorizontalAlign hAlign) {
		horizontalAlign = hAlign;
	}

	/**
	 * A label is as large as its text, plus its margins, unless a fixed or percent size is set.
	 */
	@Override
	public void initialize() {
		wrapContent();
	}

	/** The label is one line of text high and as wide as its text. */
	public final void setSingleLine() {
		wrapContent();
	}

	public final void setBold() {
		paint.setFakeBoldText(true);
	}

	/**
	 * 设置文字
	 * 
	 * @param text
	 *            文字
	 */
	public final synchronized void setText(String text) {
		// null is treated as an empty string.
		if (text == null)
			text = "";
		// Same text is not reparsed once segments exist.
		if (segments != null && (text == this.text || text.equals(this.text)))
			return;
		this.text = text;
		List segments = new LinkedList();
		List styles = new LinkedList();
		MarkupParser.parse(this.text, segments, styles);
		String[] segs = new String[segments.size()];
		segments.toArray(segs);
		int[][] styleArray = new int[styles.size()][];
		styles.toArray(styleArray);
		this.segments = segs;
		this.segmentStyles = styleArray;
		textWidth = measureSegments();

		// A text change affects only width, so only widthChanged triggers invalidation.
		if (getLayoutParams().widthChanged) {
			invalidate();
		}
	}

	/**
	 * 设置文字大小
	 * 
	 * @param textSize
	 *            px为单位
	 */
	public final void setTextSize(int textSize) {
		// The int size is compared against the paint's float size, so an unchanged size does
		// nothing once the metrics are set.
		if (textSize != paint.getTextSize() || textHeight == 0) {
			paint.setTextSize(textSize);
			Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
			// Height spans top to bottom of the font metrics, and baseline keeps the bottom
			// (descent) part.
			textHeight = fontMetricsInt.bottom - fontMetricsInt.top;
			baseline = fontMetricsInt.bottom;
			// Segment widths depend on text size, so they are remeasured.
			textWidth = measureSegments();
			if (getLayoutParams().isWrapping()) {
				invalidate();
			}
		}
	}

	/**
	 * 取得内容宽度.优先使用{@link #fixedWidth},其次按父容器内容区宽度的百分比,否则在{@link LayoutParams#widthChanged}时按文字宽度计算.
	 * 
	 * @return 宽度
	 */
	@Override
	public final int getContentWidth() {
		int width = 0;
		// A fixedWidth of 0 means unset.
		if (fixedWidth != 0) {
			width = fixedWidth;
		} else {
			LayoutParams layoutParams = getLayoutParams();
			if (layoutParams.marginX > 0) {
				if (parent != null) {
					// For example, parent content width 300, padding 10+10 and 50% give 140.
					width = (parent.getContentBounds().width()
							- layoutParams.padding.left - layoutParams.padding.right)
							* layoutParams.marginX / 100;
				}
			} else if (layoutParams.widthChanged) {
				// Wrapped width is the text width plus the left and right margins.
				width = ((textWidth + layoutParams.margins.left) + layoutParams.margins.right);
			}
		}
		return width;
	}

	/**
	 * 取得内容高度.优先使用{@link #fixedHeight},其次按父容器内容区高度的百分比,否则在{@link LayoutParams#heightChanged}时按文字高度计算.
	 * 
	 * @return 高度
	 */
	@Override
	public final int getContentHeight() {
		int height = 0;
		if (fixedHeight != 0) {
			height = fixedHeight;
		} else {
			LayoutParams layoutParams = getLayoutParams();
			if (layoutParams.marginY > 0) {
				if (parent != null) {
					height = (parent.getContentBounds().height()
							- layoutParams.padding.top - layoutParams.padding.bottom)
							* layoutParams.marginY / 100;
				}
			} else if (layoutParams.heightChanged) {
				height = ((textHeight + layoutParams.margins.top) + layoutParams.margins.bottom);
			}
		}

		return height;
	}

}
