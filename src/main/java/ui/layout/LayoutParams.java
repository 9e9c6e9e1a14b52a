package ui.layout;

import android.graphics.Rect;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;

/**
 * Layout values of one frame: margins (the inset from the bounds to the content bounds), padding
 * (the space the parent's arranger keeps around the frame), alignment inside the parent, the size
 * in percent of the parent's content (0 = unset) and whether width and height follow the content.
 */
public final class LayoutParams {

    public final Rect margins = new Rect();
    public final Rect padding = new Rect();
    public HorizontalAlign horizontalAlign = HorizontalAlign.Left;
    public VerticalAlign verticalAlign = VerticalAlign.Top;
    /** Width and height in percent of the parent's content, less this frame's padding. */
    public byte marginX, marginY;
    /** Width and height follow the content (the overlay's size plus the margins). */
    public boolean widthChanged, heightChanged;

    public boolean isWrapping() {
        return widthChanged || heightChanged;
    }
}
