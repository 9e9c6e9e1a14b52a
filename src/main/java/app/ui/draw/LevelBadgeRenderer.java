/*
 * Draws the level as a number built from digit images in one background bitmap, centred on a point
 * 6 pixels in from the host's left edge at its vertical middle.
 */
package app.ui.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import app.image.cache.BitmapStore;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import com.util.DigitRenderer;
import ui.widget.Component;

public final class LevelBadgeRenderer extends Overlay {
    private Paint paint = new Paint();
    /**
     * The level is stored as a byte and read on every draw, so setLevel takes effect on the next
     * frame.
     */
    private byte level = 0;
    private Bitmap icon = BitmapStore.getBackground(102);

    public final void setLevel(final byte level) {
        this.level = level;
    }

    @Override
    public final void draw(Canvas canvas, Component attached) {
        Rect rect = attached.getRect();
        int x = rect.left + 6;
        int y = rect.centerY();
        DigitRenderer.drawNumber(canvas, this.icon, 0, 12, 15, x, y, this.level, HorizontalAlign.Center, VerticalAlign.Center);
    }
}
