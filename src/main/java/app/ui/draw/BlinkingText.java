/*
 * Draws one line of outlined text at the left edge and vertical centre of its host. After each
 * setText it flashes between its own fill colour and a fixed second colour, then settles. Each
 * draw call counts as one tick, so the blink speed follows the redraw rate.
 */
package app.ui.draw;

import android.graphics.Canvas;
import android.graphics.Rect;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.TextRenderer;
import app.overlay2.VerticalAlign;
import ui.widget.Component;

public final class BlinkingText extends Overlay {

    private int color;
    private int outlineColor;

    private String text = "";
    /**
     * setText turns blinking on, and it turns off after the third alternate-colour phase.
     * visibleOn selects the alternate colour, and tickCount counts draws within the current phase.
     */
    private boolean blinking = false;
    private boolean visibleOn = false;
    private int cycleCount;
    private int tickCount;

    public BlinkingText(final int color) {
        // The one-argument form uses opaque black for the outline.
        this(color, 0xff000000);
    }

    public BlinkingText(final int color, final int outlineColor) {
        this.color = color;
        this.outlineColor = outlineColor;
    }

    @Override
    public final void draw(final Canvas canvas, final Component attached) {
        Rect rect = attached.getRect();

        TextRenderer.resetTextSize();
        int drawn;

        if (this.blinking) {
            if (this.visibleOn) {
                drawn = TextRenderer.drawOutlinedText(canvas,
                        this.text,
                        rect.left,
                        rect.centerY(),
                        HorizontalAlign.Left,
                        VerticalAlign.Center,
                        this.outlineColor,
                        -12463837,
                        16);

                this.tickCount++;
                // Each phase lasts two draws. Traced from setText: two draws in the own colour,
                // then two in the alternate colour (cycleCount 1), and so on until the alternate
                // phase begun at cycleCount 3 ends. That makes twelve draws, after which the text
                // stays in its own colour.
                if (this.tickCount == 2) {
                    this.visibleOn = false;
                    if (this.cycleCount == 3) {
                        this.blinking = false;
                        this.cycleCount = 0;
                    }
                    this.tickCount = 0;
                }
            } else {
                drawn = TextRenderer.drawOutlinedText(canvas,
                        this.text,
                        rect.left,
                        rect.centerY(),
                        HorizontalAlign.Left,
                        VerticalAlign.Center,
                        this.outlineColor,
                        this.color,
                        16);

                this.tickCount++;
                if (this.tickCount == 2) {
                    this.visibleOn = true;
                    // cycleCount counts the alternate phases begun, and the check above stops
                    // blinking only when the third one ends.
                    this.cycleCount++;
                    this.tickCount = 0;
                }
            }
        } else {
            drawn = TextRenderer.drawOutlinedText(canvas,
                    this.text,
                    rect.left,
                    rect.centerY(),
                    HorizontalAlign.Left,
                    VerticalAlign.Center,
                    this.outlineColor,
                    this.color,
                    16);
        }
        // A host that wraps its content takes the text's width: it is placed again when that
        // changes, as setText cannot tell it.
        if (drawn != this.width) {
            this.width = drawn;
            attached.markDirty();
        }
    }

    public final void setText(final String newText) {
        this.text = newText;
        this.blinking = true;
    }
}
