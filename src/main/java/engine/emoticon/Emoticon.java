package engine.emoticon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

/**
 * An animated face: an image holding its frames side by side, each frame as wide as the image is
 * high, shown one after the other for FRAME_MS each.
 */
public final class Emoticon {

    static final int FRAME_MS = 200;

    private final Bitmap frames;
    private final int size, count;

    private Emoticon(Bitmap frames) {
        this.frames = frames;
        size = frames.getHeight();
        count = Math.max(1, frames.getWidth() / size);
    }

    /** Reads and closes the stream; null if it holds no image. */
    public static Emoticon load(InputStream in) {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new Emoticon(bitmap);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    public int getWidth() {
        return size;
    }

    public int getHeight() {
        return size;
    }

    /** Draws the frame due elapsedMs after the animation started, its top left at x, y. */
    public void draw(Canvas canvas, int x, int y, long elapsedMs) {
        int left = (int) (elapsedMs / FRAME_MS % count) * size;
        canvas.drawBitmap(frames, new Rect(left, 0, left + size, size),
                new Rect(x, y, x + size, y + size), null);
    }
}
