package app.widget;

import app.overlay2.Overlay;
import d.text.RichText;
import ui.layout.LayoutParams;
import ui.widget.Component;

/**
 * 用于显示大段文字.<br>
 * 文字按内容宽度自动换行.<br>
 */
public final class LabelView extends Component {

	public LabelView() {
		this("");
	}

	/**
	 * 创建文本
	 * 
	 * @param str
	 *            文本
	 */
	public LabelView(String str) {
		// The default text colour is opaque white.
		this(str, 0xffffffff, 16);
	}

	/**
	 * 创建文本
	 * 
	 * @param str
	 *            文本
	 * @param brightColor
	 *            文字颜色
	 * @param textSize
	 *            文字大小
	 */
	public LabelView(String str, int brightColor, int textSize) {
		super();
		// Every setter here casts the overlay to RichText, so no other overlay type may be set.
		setOverlay(new RichText(str, brightColor, textSize));
		wrapContent();
	}

	public final void setTextSize(int textSize) {
		RichText richText = (RichText) getOverlay();
		// Invalidates only when RichText.setTextSize returns true and a dimension wraps.
		if (richText.setTextSize(textSize)) {
			if (getLayoutParams().isWrapping()) {
				invalidate();
			}
		}
	}

	@Override
	public final void setOverlay(Overlay richtext) {
		assert (richtext != null && richtext instanceof RichText);
		super.setOverlay(richtext);
	}

	/**
	 * 设置文本.
	 * 
	 * @param text
	 *            文本
	 */
	public final void setText(String text) {
		RichText richText = (RichText) getOverlay();
		if (richText.setText(text)) {
			if (getLayoutParams().isWrapping()) {
				invalidate();
			}
		}
	}

	/**
	 * 设置颜色.默认白色
	 * 
	 * @param color
	 */
	public final void setTextColor(int color) {
		RichText richText = (RichText) getOverlay();
		// A colour change does not trigger invalidation.
		richText.setColor(color);
	}

	public final void setContent(String text) {
		setText(text);
	}

	public final void setColor(int color) {
		setTextColor(color);
	}

	public final void setFontSize(int textSize) {
		setTextSize(textSize);
	}

	public final void setBold() {
		((RichText) getOverlay()).setBold(true);
	}

	/** Puts this many pixels between the lines. */
	public final void setLineSpacing(int gap) {
		if (((RichText) getOverlay()).setLineGap(gap) && getLayoutParams().isWrapping()) {
			invalidate();
		}
	}

	private boolean singleLine;

	/**
	 * The text keeps to one line: the height follows it, and a width that follows the content is
	 * the text's own.
	 */
	public final void setSingleLine() {
		singleLine = true;
		wrapContent();
	}

	/** The height follows the text at the width that is set. */
	public final void setEllipsis() {
		wrapHeight();
	}

	public final void centerVertical() {
		wrapHeight();
	}

	public final void setNoWrap() {
		wrapWidth();
	}

	/**
	 * 恢复缺省行高
	 */
	public final void resetLineGap() {
		RichText richText = (RichText) getOverlay();
		richText.resetLineGap();
	}

	/**
	 * A width that follows the content is the single line's own width, or else the width the parent
	 * gives, less this frame's padding, and the text wraps there.
	 */
	@Override
	public final int getContentWidth() {
		LayoutParams lp = getLayoutParams();
		if (fixedWidth == 0 && lp.marginX <= 0 && lp.widthChanged) {
			if (singleLine)
				return ((RichText) getOverlay()).measureWidth() + lp.margins.left + lp.margins.right;
			if (parent != null)
				return parent.getContentBounds().width() - lp.padding.left - lp.padding.right;
		}
		return super.getContentWidth();
	}

	/**
	 * 按内容宽度换行后取得高度.
	 * 
	 * @return 高度
	 */
	@Override
	public final int getContentHeight() {
		RichText richText = (RichText) getOverlay();
		// The wrap width must be set before super.getContentHeight(), so the height is measured at
		// the current content width.
		richText.setWrapWidth(getContentWidth());
		return super.getContentHeight();
	}
}
