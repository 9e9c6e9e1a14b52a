/*
 * Draws one frame cut from a larger bitmap: originX and originY locate the frame inside the
 * bitmap, and frameWidth and frameHeight give its size. drawFrame clips the canvas to the frame's
 * destination box and draws the whole bitmap through a translation or a 3x3 matrix, so that the
 * frame's origin corner lands on (x, y) in the chosen orientation.
 */
package app.sprite.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;

final class OrientedBitmap {
    /**
     * Row-major values for Matrix.setValues, shared by all instances along with matrix; drawFrame
     * writes the translation into indices 2 and 5 before each use.
     */
    static final float[] FLIP_VERTICAL = new float[]{1, 0, 0, 0, -1, 0, 0, 0,
            1};
    static final float[] FLIP_HORIZONTAL = new float[]{-1, 0, 0, 0, 1, 0, 0, 0, 1};
    static final float[] ROTATE_180 = new float[]{-1, 0, 0, 0, -1, 0, 0, 0, 1};

    static final float[] TRANSPOSE = new float[]{-0f, 1, 0, 1, 0, 0, 0, 0, 1};
    static final float[] ROTATE_90 = new float[]{0, -1, 0, 1, 0, 0, 0, 0, 1};
    static final float[] ROTATE_270 = new float[]{0, 1, 0, -1, 0, 0, 0, 0, 1};
    static final float[] ANTI_TRANSPOSE = new float[]{0, -1, 0, -1, 0, 0, 0,
            0, 1};
    static final float[] ANTI_DIAGONAL_FLIP = new float[]{-0f, -1, 0, -1, 0, 0,
            0, 0, 1};
    static final float[] DIAGONAL_IDENTITY = new float[]{0, 1, 0, 1, 0, 0, 0, 0, 1};

    private static final Matrix matrix = new Matrix();
    private Bitmap bitmap = null;
    private short frameHeight;
    private short frameWidth;
    private short originX;
    private short originY;

    /**
     * Only clears the reference; origin and size stay, so a later setBitmap keeps them.
     */
    final void releaseBitmap() {
        bitmap = null;
    }

    /**
     * A frame size of zero defaults to the rest of the bitmap past the origin: a 64x48 bitmap with
     * origin (16, 8) gives a 48x40 frame.
     */
    final void setBitmap(Bitmap b) {
        bitmap = b;
        if (bitmap != null) {
            if (frameWidth == 0) {
                frameWidth = (short) (bitmap.getWidth() - originX);
            }
            if (frameHeight == 0) {
                frameHeight = (short) (bitmap.getHeight() - originY);
            }
        }
    }

    final void drawFrame(Canvas canvas, int x, int y, int orientation) {
        assert bitmap != null : Log.e(this.toString(), "bitmap == null, maybe had't call init");
        // save and restore limit the clip to this one draw; an orientation outside 0 to 7 draws
        // nothing.
        canvas.save();
        switch (orientation) {
            case AnimPlayer.ORT_UPRIGHT:
                // The bitmap is shifted by the origin so only the frame's pixels fall inside the
                // clip box.
                canvas.clipRect(x, y, x + frameWidth, y + frameHeight);
                canvas.drawBitmap(bitmap, x - originX, y - originY, null);
                break;
            // Mirrors vertically: the frame extends up from y, with its origin corner at (x, y)
            // and its far corner at (x + w, y - h).
            case AnimPlayer.ORT_TRANSPOSE:
                FLIP_VERTICAL[2] = x - originX;
                FLIP_VERTICAL[5] = y + originY;
                matrix.setValues(FLIP_VERTICAL);
                canvas.clipRect(x, y - frameHeight, x + frameWidth, y);
                canvas.drawBitmap(bitmap, matrix, null);
                break;
            // Mirrors horizontally, so the frame extends left of x.
            case AnimPlayer.ORT_FLIP_HORIZONTAL:
                FLIP_HORIZONTAL[2] = x + originX;
                FLIP_HORIZONTAL[5] = y - originY;
                matrix.setValues(FLIP_HORIZONTAL);
                canvas.clipRect(x - frameWidth, y, x, y + frameHeight);
                canvas.drawBitmap(bitmap, matrix, null);
                break;
            // Rotates half a turn within the same box as upright; the origin corner maps to (x +
            // w, y + h).
            case AnimPlayer.ORT_ROTATE_180:
                ROTATE_180[2] = x + originX + frameWidth;
                ROTATE_180[5] = y + originY + frameHeight;
                matrix.setValues(ROTATE_180);
                canvas.clipRect(x, y, x + frameWidth, y + frameHeight);
                canvas.drawBitmap(bitmap, matrix, null);
                break;
            // Swaps the axes, so the box is frameHeight wide and frameWidth tall, with the origin
            // corner at (x, y).
            case AnimPlayer.ORT_FLIP_VERTICAL:
                TRANSPOSE[2] = x - originY;
                TRANSPOSE[5] = y - originX;
                matrix.setValues(TRANSPOSE);
                canvas.clipRect(x, y, x + frameHeight, y + frameWidth);
                canvas.drawBitmap(bitmap, matrix, null);
                break;
            // Quarter turn: the origin corner lands at (x + h, y) and the far corner at (x, y +
            // w).
            case AnimPlayer.ORT_ROTATE_90:
                ROTATE_90[2] = x + originY + frameHeight;
                ROTATE_90[5] = y - originX;
                matrix.setValues(ROTATE_90);
                canvas.clipRect(x, y, x + frameHeight, y + frameWidth);
                canvas.drawBitmap(bitmap, matrix, null);
                break;
            // Opposite quarter turn: the box extends up from y, with its far corner at (x + h, y -
            // w).
            case AnimPlayer.ORT_ROTATE_270:
                ROTATE_270[2] = x - originY;
                ROTATE_270[5] = y + originX;
                matrix.setValues(ROTATE_270);
                canvas.clipRect(x, y - frameWidth, x + frameHeight, y);
                canvas.drawBitmap(bitmap, matrix, null);
                break;
            // Both axes are swapped and negated, so the box extends up and left of (x, y).
            case AnimPlayer.ORT_ANTI_TRANSPOSE:
                ANTI_TRANSPOSE[2] = x + originY;
                ANTI_TRANSPOSE[5] = y + originX;
                matrix.setValues(ANTI_TRANSPOSE);
                canvas.clipRect(x - frameHeight, y - frameWidth, x, y);
                canvas.drawBitmap(bitmap, matrix, null);
                break;
        }
        canvas.restore();
    }

    final void setOrigin(short dx, short dy) {
        originX = dx;
        originY = dy;
    }

    final int getFrameWidth() {
        return frameWidth;
    }

    /**
     * Sizes that are nonzero when setBitmap runs are kept by it rather than derived from the
     * bitmap.
     */
    final void setFrameSize(short w, short h) {
        frameWidth = w;
        frameHeight = h;
    }

    final int getFrameHeight() {
        return frameHeight;
    }
}
