/*
 * A tab header drawn over a left, middle or right background piece, each with a normal and a
 * selected image, with text centred in a size-18 paint. The constructor measures the text once and
 * sizes the tab to at least the background's width and to its height. draw paints the text in one
 * of two colours, chosen by selection state.
 */
package app.craft;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import app.overlay2.Overlay;
import app.widget.ItemContainer;
import game.drawable.CachedDrawableView;

public final class TabButton extends ItemContainer {

	private Overlay background = null;
	private String text = null;
	private Paint paint = new Paint(1);
	int textWidth;
	int textHeight;

	public TabButton(String text) {
		this(text, (byte) 1);
	}

	public TabButton(String text, byte style) {
		switch (style) {
		case 0:
			this.background = CachedDrawableView.obtain("tab_normal_left", "tab_select_left");
			break;
		case 1:
			this.background = CachedDrawableView.obtain("tab_normal_mid", "tab_select_mid");
			break;
		case 2:
			this.background = CachedDrawableView.obtain("tab_normal_right", "tab_select_right");
		}

		this.setOverlay(this.background);
		this.text = text;
		this.paint.setTextSize(18.0F);
		Rect textBounds = new Rect();
		this.paint.getTextBounds(text, 0, text.length(), textBounds);
		this.textWidth = textBounds.width();
		this.textHeight = textBounds.height();
		this.setMinWidth(this.background.getWidth2() < this.textWidth + 20 ? this.textWidth + 20
				: this.background.getWidth2());
		// This second minimum width, with 10 of padding, replaces the one set just above. For
		// example, text 80 wide on a 70-wide background gives 90.
		if (this.background != null) {
			this.setMinWidth(this.background.getWidth2() < this.textWidth + 10 ? this.textWidth + 10
					: this.background.getWidth2());
			this.setHeight(this.background.getHeight2());
		}

	}

	@Override
	public final void draw(Canvas canvas) {
		super.draw(canvas);
		// A frame without a surface only updates the tree.
		if (canvas == null)
			return;
		Rect bounds = this.getBounds();
		if (this.isSelected()) {
			this.paint.setColor(-11776);
		} else {
			this.paint.setColor(-5329234);
		}

		// For example, left 0, right 100 and text 60 wide give x = (0 + 100 - 60) >> 1 = 20. The y
		// is the vertical midpoint plus half the text height, used as the baseline.
		canvas.drawText(this.text, (float) (bounds.left + bounds.right - this.textWidth >> 1),
				(float) (bounds.top + bounds.bottom + this.textHeight >> 1), this.paint);
	}

}
