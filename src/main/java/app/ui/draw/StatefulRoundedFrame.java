/*
 * Draws a frame whose look follows the host's active state: a square fill and border while active,
 * and two rounded outlines otherwise. press makes the active fill draw as an outline from then on,
 * and no method here resets it. Each colour of 0 skips its layer.
 */
package app.ui.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import app.overlay2.Overlay;
import ui.widget.Component;

public final class StatefulRoundedFrame extends Overlay {
    private Paint paint = new Paint();
    private int outerColor;
    private int innerColor;
    private boolean pressed;
    private int fillColor;
    private int borderColor;

    public StatefulRoundedFrame(final int innerColor, final int outerColor, final int fillColor, final int borderColor) {
        this.innerColor = innerColor;
        this.outerColor = outerColor;
        this.fillColor = fillColor;
        this.borderColor = borderColor;
    }

    @Override
    public final void draw(final Canvas canvas, final Component attached) {
        Rect rect = attached.getRect();
        RectF rectf = new RectF(rect);
        // When active, fillColor is filled, or only stroked after press, and then borderColor is
        // stroked one pixel inside the rect.
        if (attached.isActive()) {

            if (this.fillColor != 0) {
                if (this.pressed) {
                    this.paint.setStyle(Paint.Style.STROKE);
                } else {
                    this.paint.setStyle(Paint.Style.FILL);
                }

                this.paint.setColor(this.fillColor);
                canvas.drawRect(rect, this.paint);
            }

            if (this.borderColor != 0) {
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setColor(this.borderColor);
                canvas.drawRect(rect.left + 1, rect.top + 1, rect.right - 1, rect.bottom - 1, this.paint);
            }
        } else {
            this.paint.setStyle(Paint.Style.STROKE);
            // When inactive, innerColor traces the rect itself and outerColor traces a rounded
            // outline one pixel larger on every side.
            if (this.innerColor != 0) {
                this.paint.setColor(this.innerColor);
                canvas.drawRoundRect(rectf, 2.0F, 2.0F, this.paint);
            }

            if (this.outerColor != 0) {
                this.paint.setColor(this.outerColor);
                canvas.drawRoundRect(new RectF(rectf.left - 1.0F, rectf.top - 1.0F, rectf.right + 1.0F, rectf.bottom + 1.0F)
                        , 2.0F, 2.0F, this.paint);
            }
        }
    }

    public final void press() {
        this.pressed = true;
    }
}
