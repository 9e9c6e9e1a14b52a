/*
 * Draws line images along the edges or centre lines of a component that a bit mask selects. The
 * two line drawables are loaded once and shared by every instance, and draw reuses them by
 * resetting their bounds before each line.
 */
package game.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import game.drawable.DrawableLoader;
import app.overlay2.Overlay;
import ui.widget.Component;

public final class DividerDecoration extends Overlay {

    /**
     * Static, so the first constructor call loads these and later instances share them.
     */
    private static Drawable horizontalLine;
    private static Drawable verticalLine;
    /**
     * Bit mask: 0x01 left, 0x02 top, 0x04 right, 0x08 bottom, 0x10 horizontal centre, 0x20
     * vertical centre.
     */
    private byte edges;
    private int thickness;

    public DividerDecoration() {
        // Defaults to thickness 4 with only the bottom line.
        this(4, 8);
    }

    public DividerDecoration(byte border) {
        // Uses thickness 4 and the horizontal centre line whatever border is passed.
        this(4, 16);
    }

    public DividerDecoration(int thickness, int border) {
        edges = (byte) border;
        this.thickness = thickness;
        if (horizontalLine == null) {
            horizontalLine = DrawableLoader.loadDrawable("line_h");
        }
        Drawable drawable = horizontalLine;
        if (verticalLine == null) {
            verticalLine = DrawableLoader.loadDrawable("line_v");
        }
        drawable = verticalLine;
    }

    @Override
    public final void draw(Canvas canvas, Component component) {
        Rect bounds = component.getBounds();
        if ((edges & 0x02) != 0) {
            horizontalLine.setBounds(bounds.left, bounds.top, bounds.right, bounds.top + thickness);
            horizontalLine.draw(canvas);
        }
        if ((edges & 0x08) != 0) {
            horizontalLine.setBounds(bounds.left, bounds.bottom - thickness, bounds.right, bounds.bottom);
            horizontalLine.draw(canvas);
        }
        if ((edges & 0x10) != 0) {
            horizontalLine.setBounds(bounds.left, bounds.centerY() - (thickness >> 1), bounds.right, bounds.centerY() + (thickness >> 1));
            horizontalLine.draw(canvas);
        }
        if ((edges & 0x01) != 0) {
            // Left and right lines are half the thickness wide, 2 for thickness 4, while centre
            // lines take half on each side of the centre for the full thickness.
            verticalLine.setBounds(bounds.left, bounds.top, bounds.left + (thickness >> 1), bounds.bottom);
            verticalLine.draw(canvas);
        }
        if ((edges & 0x04) != 0) {
            verticalLine.setBounds(bounds.right - (thickness >> 1), bounds.top, bounds.right, bounds.bottom);
            verticalLine.draw(canvas);
        }
        if ((edges & 0x20) != 0) {
            verticalLine.setBounds(bounds.centerX() - (thickness >> 1), bounds.top, bounds.centerX() + (thickness >> 1), bounds.bottom);
            verticalLine.draw(canvas);
        }
    }
}
