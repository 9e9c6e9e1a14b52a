/*
 * Holds a component's layout state: its LayoutParams, its outer bounds, the content bounds inside
 * them and the clip rectangle used when clipping is enabled. Each setter compares the new value
 * with the stored one and calls markDirty only on a real change, so setting the same value again
 * causes no relayout. updateBounds derives the content bounds by insetting the outer bounds by the
 * margins.
 */
package ui.widget;

import android.graphics.Rect;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import ui.layout.LayoutParams;

abstract class Frame extends RootView {

    /**
     * getLayoutParams returns this same object; the arrangers read alignment and padding from it.
     */
    LayoutParams params = new LayoutParams();
    /** The full position and size */
    Rect bounds = new Rect();
    /** The content bounds used to place and clip children */
    Rect contentBounds = new Rect();
    /** The rectangle that will be used to draw, if clipping is enabled */
    Rect clipRect = new Rect();
    /**
     * When false, Container draws without clipping and passes pointer events to its children
     * anywhere.
     */
    boolean clippingEnabled;

    public Frame() {}

    public final void setGravity(HorizontalAlign h, VerticalAlign v) {
        setHorizontalAlign(h);
        setVerticalAlign(v);
    }

    abstract void markDirty();

    /**
     * Example: bounds 0,0,100,50 with margins of 5 on every side give content 5,5,95,45. Returns
     * true only when at least one edge differs, and then all four are written.
     */
    protected boolean updateBounds() {
        final int left = bounds.left + params.margins.left;
        final int top = bounds.top + params.margins.top;
        final int right = bounds.right - params.margins.right;
        final int bottom = bounds.bottom - params.margins.bottom;
        boolean updated;
        if (updated = contentBounds.left != left
                || contentBounds.top != top
                || contentBounds.right != right
                || contentBounds.bottom != bottom)
            
            contentBounds.set(left, top, right, bottom);
        return updated;
    }

    /**
     * Returns the field itself, so changing the returned Rect changes the frame; copyBoundsTo
     * gives a copy instead.
     */
    public final Rect getBounds() {
        return bounds;
    }

    public final Rect getContentBounds() {
        return contentBounds;
    }

    public final LayoutParams getLayoutParams() {
        return params;
    }

    public final void enableClipping() {
        clippingEnabled = true;
    }

    public final Rect getClipRect() {
        return clipRect;
    }

    /**
     * fillWidth, fillHeight and fillBoth only store 100 in marginX, marginY or both through the
     * setters below.
     */
    public final void fillWidth() {
        setMarginX(100);
    }

    public final void fillHeight() {
        setMarginY(100);
    }

    public final void fillBoth() {
        setMarginX(100);
        setMarginY(100);
    }

    /**
     * While widthChanged stays set, further calls do nothing, so markDirty runs once until
     * something clears the flag; markHeightChanged works the same way.
     */
    public final void markWidthChanged() {
        if (!params.widthChanged) {
            params.widthChanged = true;
            markDirty();
        }
    }

    public final void markHeightChanged() {
        if (!params.heightChanged) {
            params.heightChanged = true;
            markDirty();
        }
    }

    public final void markAllChanged() {
        markHeightChanged();
        markWidthChanged();
    }

    public final void copyBoundsTo(Rect target) {
        target.set(bounds);
    }

    /**
     * Not final, so a subclass may override it; setGravity goes through it.
     */
    public void setHorizontalAlign(HorizontalAlign align) {
        if (params.horizontalAlign != align) {
            params.horizontalAlign = align;
            markDirty();
        }
    }

    public void setVerticalAlign(VerticalAlign align) {
        if (params.verticalAlign != align) {
            params.verticalAlign = align;
            markDirty();
        }
    }

    public final void setPadding(int l, int t, int r, int b) {
        if (params.padding.left != l ||
                params.padding.top != t ||
                params.padding.right != r ||
                params.padding.bottom != b) {
            params.padding.set(l, t, r, b);
            markDirty();
        }
    }

    public final void setMargins(int l, int t, int r, int b) {
        if (params.margins.left != l ||
                params.margins.top != t ||
                params.margins.right != r ||
                params.margins.bottom != b) {
            params.margins.set(l, t, r, b);
            markDirty();
        }
    }

    public final void setMarginXY(int x, int y) {
        setMarginX(x);
        setMarginY(y);
    }

    public final void setPaddingXY(int x, int y) {
        setPadding(x, y, x, y);
    }

    public final void setMarginsXY(int x, int y) {
        setMargins(x, y, x, y);
    }

    /**
     * marginX is a byte. The assertion enforces values under 127 only when assertions are on;
     * otherwise values above 127 wrap in the cast, so 200 is stored as -56.
     */
    public final void setMarginX(int x) {
        assert x < Byte.MAX_VALUE;
        if (params.marginX != x) {
            params.marginX = (byte)x;
            markDirty();
        }
    }

    public final void setMarginY(int y) {
        assert y < Byte.MAX_VALUE;
        if (params.marginY != y) {
            params.marginY = (byte)y;
            markDirty();
        }
    }

    public final void setPaddingAll(int p) {
        setPadding(p, p, p, p);
    }

    public final void setMarginsAll(int m) {
        setMargins(m, m, m, m);
    }
}
