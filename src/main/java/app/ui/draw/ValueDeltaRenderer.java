/*
 * Draws a row of label, value and signed change: the white label, the white value 3 pixels after
 * it, then the delta in its own colour. When maxed is set, a marker follows non-negative deltas.
 * The label's width and height are measured once in the constructor, and the layout relies on that
 * single measurement.
 */
package app.ui.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import app.overlay.text.TextOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.TextRenderer;
import app.overlay2.VerticalAlign;
import ui.widget.Component;

public final class ValueDeltaRenderer extends Overlay {
    private int deltaColor = Color.GREEN;
    private TextOverlay label;
    private int labelWidth;
    private short value;
    private short delta;
    private boolean maxed;

    public ValueDeltaRenderer(final String labelText) {
        this.label = new TextOverlay(labelText, Color.WHITE, 16);
        this.height = this.label.getHeight2();
        this.labelWidth = this.label.getWidth2();
    }

    public final void setDeltaColor(final int deltaColor) {
        this.deltaColor = deltaColor;
    }

    @Override
    public final void draw(final Canvas canvas, final Component attached) {
        this.label.draw(canvas, attached);

        Rect rect = attached.getRect();
        // drawText returns the width it used, so the delta starts 2 pixels after the value: with a
        // label width of 40 and a value width of 20, it starts at left + 65.
        int xAdvance = TextRenderer.drawText(canvas,
                "" + this.value,
                rect.left + this.labelWidth + 3,
                rect.bottom,
                HorizontalAlign.Left,
                VerticalAlign.Bottom,
                Color.WHITE,
                16);

        // Zero and positive deltas get an explicit plus sign, so 0 shows as +0. Negative ones
        // already carry the minus sign from the number.
        if (this.delta >= 0) {
            int deltaWidth = TextRenderer.drawText(canvas,
                    "+" + this.delta,
                    rect.left + this.labelWidth + 3 + xAdvance + 2,
                    rect.bottom,
                    HorizontalAlign.Left,
                    VerticalAlign.Bottom,
                    this.deltaColor,
                    16);

            if (this.maxed) {
                // The marker sits 2 pixels after the delta, because the offset grows from 2 to 4
                // plus the delta width.
                TextRenderer.drawText(canvas,
                        "(满)",
                        rect.left + this.labelWidth + 3 + xAdvance + 4 + deltaWidth,
                        rect.bottom,
                        HorizontalAlign.Left,
                        VerticalAlign.Bottom,
                        Color.YELLOW,
                        16);
            }
        } else {
            TextRenderer.drawText(canvas,
                    "" + this.delta,
                    rect.left + this.labelWidth + 3 + xAdvance + 2,
                    rect.bottom,
                    HorizontalAlign.Left,
                    VerticalAlign.Bottom,
                    this.deltaColor,
                    16);
        }
    }

    public final void setValue(final short value) {
        this.value = value;
    }

    public final void setMaxed(final boolean isMaxed) {
        this.maxed = isMaxed;
    }

    public final void setDelta(final short delta) {
        this.delta = delta;
    }
}
