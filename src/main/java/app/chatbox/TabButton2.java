/*
 * Tab button whose label is drawn vertically, one character per line, over a normal or selected
 * image chosen by its position in a column of tabs. The constructor measures the text once with an
 * 18-size paint to get an average character width and a text height, sizes the button from those
 * and the image, and draw uses the same measures to centre the characters.
 */
package app.chatbox;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import app.overlay2.Overlay;
import game.drawable.CachedDrawableView;
import app.widget.ButtonView;

public final class TabButton2 extends ButtonView {
    private Overlay tabImage = null;
    private String label = null;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    private Paint textPaint = new Paint(1);
    int charWidth;
    int textHeight;

    public TabButton2(String text) {
        this(text, (byte) 1);
    }

    public TabButton2(String text, byte position) {
        // Position 0 is the top tab, 1 a middle tab and 2 the bottom tab; any other value leaves
        // no image and skips the sizing below.
        switch (position) {
            case 0:
                tabImage = CachedDrawableView.obtain("tab_normal_top", "tab_select_top");
                break;
            case 1:
                tabImage = CachedDrawableView.obtain("tab_normal_mid_v", "tab_select_mid_v");
                break;
            case 2:
                tabImage = CachedDrawableView.obtain("tab_normal_bottom", "tab_select_buttom");
                break;
        }
        setBackground(tabImage);
        label = text;
        textPaint.setTextSize(18.0F);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Average width over the whole string, used as the width of each drawn character.
        charWidth = bounds.width() / text.length();
        textHeight = bounds.height();
        if (tabImage != null) {
            // Width is the image width, or the character width plus 10 when that is larger.
            setWidth(tabImage.getWidth2() < charWidth + 10 ? charWidth + 10 : tabImage.getWidth2());
            setHeight(tabImage.getHeight2());
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        // A frame without a surface only updates the tree.
        if (canvas == null)
            return;
        Rect bounds = getContentBounds();
        if (isSelected()) {
            textPaint.setColor(0xffffd200);
        } else {
            textPaint.setColor(0xffaeaeae);
        }
        // text is drawn vertically, one character per line, centred in the tab
        int centerOffset = bounds.bottom - bounds.top - textHeight * label.length() >> 1;
        for (int charIndex = 0; charIndex < label.length(); charIndex++) {
            // Each y is a baseline, so adding textHeight puts character i at the bottom of its
            // slot; x is the horizontal centre minus half a character width.
            canvas.drawText(label.substring(charIndex, charIndex + 1), bounds.left + bounds.right - charWidth >> 1,
                    bounds.top + centerOffset + textHeight * charIndex + textHeight,
                    textPaint);
        }
    }
}
