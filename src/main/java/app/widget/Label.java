package app.widget;

import android.graphics.Color;

import app.overlay.text.TextOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import ui.widget.Component;

/**
 * 标签,用来显示一段文字.<br>
 * 
 * 文字默认垂直居中,可通过{@link #setVerticalAlign(VerticalAlign)}设置对齐方式.<br>
 */
public class Label extends Component {

	private final TextOverlay overlay;

	private boolean underlined;

	/**
	 * 创建标签
	 */
	public Label() {
		this("");
	}

	/**
	 * 创建标签
	 * 
	 * @param text
	 *            文字
	 */
	public Label(String text) {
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
	public Label(String text, int color, int textSize) {
		// The overlay must exist before the setters below, because each of them writes straight to
		// it.
		overlay = new TextOverlay();
		setColor(color);
		setText(text);
		setTextSize(textSize);
		// Text is centred vertically by default, and this is set before the overlay is attached.
		overlay.setVAlign(VerticalAlign.Center);
		setOverlay(overlay);
		initialize();
	}

	/**
	 * 设置轮廓颜色.
	 * 
	 * @param color
	 *            颜色
	 */
	public final void setStrokeColor(int color) {
		overlay.setStrokeColor(color);
	}

	/**
	 * 设置文字对齐方式.
	 * 
	 * @param hAlign
	 *            {@link HorizontalAlign#Center}.居中,{@link HorizontalAlign#Left}居左,{@link HorizontalAlign#Right}居右
	 */
	public final void setHorizontalAlign(HorizontalAlign hAlign) {
		overlay.setHAlign(hAlign);
	}

	/**
	 * 设置文字在布局上的对齐方式.
	 * 
	 * @param vAlign
	 *            {@link VerticalAlign#Center}居中,{@link VerticalAlign#Top}居上,{@link VerticalAlign#Bottom}居下
	 */
	public final void setVerticalAlign(VerticalAlign vAlign) {
		overlay.setVAlign(vAlign);
	}

	/**
	 * 设置文字
	 * 
	 * @param text
	 *            文字
	 */
	public void setText(String text) {
		overlay.setText(text);
		// Only a wrapped width depends on the text, so a fixed-size label is not invalidated here.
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
		overlay.setTextSize(textSize);
		// Text size affects both width and height, so any wrapping dimension triggers
		// invalidation.
		if (getLayoutParams().isWrapping()) {
			invalidate();
		}
	}

	/**
	 * 下划线.默认false
	 * 
	 * @param underlined
	 *            true下划线
	 */
	public final void setUnderlined(boolean underlined) {
		this.underlined = underlined;
		// Only true reaches the overlay; passing false just records the flag.
		if (this.underlined) {
			overlay.underline();
		}
	}

	/**
	 * 添加轮廓效果
	 */
	public final void outline() {
		overlay.outline();
	}

	/**
	 * 设置颜色
	 * 
	 * @param color
	 *            c = A << 24 | R << 16 | G << 8 | B
	 */
	public final void setColor(int color) {
		overlay.setColor(color);
	}

	/**
	 * 取得当前文字
	 * 
	 * @return 文字
	 */
	final public String getText() {
		return overlay.getText();
	}

	/**
	 * A label is as large as its text, plus its margins, unless a fixed or percent size is set.
	 */
	@Override
	public void initialize() {
		wrapContent();
	}

	public final void setLabel(String text) {
		setText(text);
	}

	/** The height of one line of text. */
	public final int getTextHeight() {
		return overlay.getHeight2();
	}

	/** The label is one line of text high and as wide as its text. */
	public final void setSingleLine() {
		wrapContent();
	}

	public final void setVertical() {
		wrapWidth();
	}

	public final void setNoWrap() {
		wrapWidth();
	}

	public final void applyDefaults() {
		wrapContent();
	}

	public final void applyStyle() {
		wrapContent();
	}

	/** Insets the text by x from the left and y from the top. */
	public final void setTextOffset(int x, int y) {
		setMargins(x, y, 0, 0);
	}

	public final void setTextColor(int color) {
		setColor(color);
	}

	public final void setFontColor(int color) {
		setColor(color);
	}

	public final void setFontSize(int textSize) {
		setTextSize(textSize);
	}

	public final void setBold(boolean bold) {
		overlay.setBold(bold);
	}

	public final void setBold() {
		setBold(true);
	}

	public final void setItalic() {
		overlay.italic();
	}

	public final void setUnderline() {
		setUnderlined(true);
	}

	public final void setUnderline(boolean underlined) {
		setUnderlined(underlined);
	}

	public final void enableStroke() {
		outline();
	}

	public final void enableOutline() {
		outline();
	}

	public final void setOutline() {
		outline();
	}

	public final void enableBorder() {
		outline();
	}

	public final void setShadow() {
		outline();
	}

	public final void enableShadow() {
		outline();
	}

	public final void setOutlineColor(int color) {
		setStrokeColor(color);
	}

	public final void setShadowColor(int color) {
		setStrokeColor(color);
	}

	public final void setTextAlign(HorizontalAlign hAlign) {
		setHorizontalAlign(hAlign);
	}

	public final void setTextAlign(VerticalAlign vAlign) {
		setVerticalAlign(vAlign);
	}

	public final void setTextAlign(HorizontalAlign hAlign, VerticalAlign vAlign) {
		setHorizontalAlign(hAlign);
		setVerticalAlign(vAlign);
	}

	public final void setAlignment(HorizontalAlign hAlign) {
		setHorizontalAlign(hAlign);
	}

	public final void setTextHAlign(HorizontalAlign hAlign) {
		setHorizontalAlign(hAlign);
	}

	public final void setTextVAlign(VerticalAlign vAlign) {
		setVerticalAlign(vAlign);
	}

	public final void setTextVerticalAlign(VerticalAlign vAlign) {
		setVerticalAlign(vAlign);
	}

	/** Centres the text both ways. */
	public final void setCentered() {
		setTextAlign(HorizontalAlign.Center, VerticalAlign.Center);
	}

	public final void setCenter() {
		setCentered();
	}

	public final void centerText() {
		setCentered();
	}

}
