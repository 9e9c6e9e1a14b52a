/*
 * Paints a box over the host's content bounds, made of a fill and an outline, each with 2 pixel
 * rounded corners. A colour of 0 skips that layer.
 */
package app.ui.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import app.overlay2.Overlay;
import ui.widget.Component;

public final class RoundedRectBox extends Overlay {

    private Paint paint = new Paint();
    private int fillColor;
    private int strokeColor;

    public RoundedRectBox(final int fillColor, final int strokeColor) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }

    @Override
    public final void draw(Canvas canvas, Component attached) {

        Rect rect = attached.getContentBounds();
        RectF rectf = new RectF(rect);

        // The fill is drawn before the outline so that the outline stays on top.
        if (this.fillColor != 0) {
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(this.fillColor);
            canvas.drawRoundRect(rectf, 2.0F, 2.0F, this.paint);
        }

        if (this.strokeColor != 0) {
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setColor(this.strokeColor);
            // The outline rectangle pulls the right and bottom edges in by one pixel, while left
            // and top stay on the content bounds.
            canvas.drawRoundRect(new RectF(rect.left, rect.top, rect.right - 1, rect.bottom - 1),
                    2.0F, 2.0F, this.paint);
        }
    }
}
