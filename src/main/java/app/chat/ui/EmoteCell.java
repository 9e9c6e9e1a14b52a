/*
 * Draws one animated emoticon centred in a touchable cell, with a translucent fill behind it while
 * pressed. The animation time is measured from the cell's first draw.
 */
package app.chat.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import engine.emoticon.Emoticon;
import engine.emoticon.Emoticons;
import ui.widget.Component;

final class EmoteCell extends Component
{
    Emoticon emoticon;
    long startTime;
    
    EmoteCell(final byte index) {
        this.emoticon = null;
        this.startTime = 0L;
        // The index must lie within Emoticons.all, or construction throws an array index
        // exception.
        this.emoticon = Emoticons.all[index];
        this.enableTouch();
    }
    
    @Override
    protected final void onDraw(final Canvas canvas) {
        if (this.isPressed()) {
            final Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(1728053247);
            canvas.drawRect(this.getBounds(), paint);
        }
        final long currentTimeMillis = System.currentTimeMillis();
        long elapsed;
        if (this.startTime == 0L) {
            // the animation starts on the first draw
            this.startTime = currentTimeMillis;
            elapsed = 0L;
        }
        else {
            elapsed = currentTimeMillis - this.startTime;
        }
        final Rect rect = this.getContentBounds();
        // Additive operators bind tighter than the shift, so x is (left + right - width) / 2. For
        // left 0, right 50 and width 30, the emoticon is drawn at x 10.
        this.emoticon.draw(canvas, rect.left + rect.right - this.emoticon.getWidth() >> 1, rect.top + rect.bottom - this.emoticon.getHeight() >> 1, elapsed);
    }
}
