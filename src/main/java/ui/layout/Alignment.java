/*
 * Positions one child inside its parent's content bounds by the child's alignment and padding,
 * with the same rules as AlignArranger, and exposes a shared AlignArranger that does this for
 * every visible child. alignChild maps each alignment through the cached tables from h() and v()
 * and then sets the child's bounds, keeping its width and height. left() and top() compute only
 * the start edge on one axis by switching on the enum directly, and they leave the child
 * untouched.
 */
package ui.layout;

import android.graphics.Rect;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import ui.widget.Component;
import ui.widget.Container;

public final class Alignment {

    private static int[] H;
    private static int[] V;

    /**
     * AlignArranger has no instance fields, so this one instance serves every container; the
     * alignChild field below holds the same object under a second name.
     */
    public static final Arranger ALIGN_CHILDREN = new AlignArranger();
    /** The arranger that places each child by alignChild. */
    public static final Arranger alignChild = ALIGN_CHILDREN;

    public static final void alignChild(Container p, Component c) {
        final Rect bounds = p.getContentBounds();
        final LayoutParams params = c.getLayoutParams();
        final int w = c.getWidth(), h = c.getHeight();
        int l = 0, t = 0, r = 0, b = 0;
        // An alignment whose slot is 0 falls to default and leaves both edges of that axis at 0,
        // so the child gets an empty span at coordinate 0 instead of its size.
        switch (h()[params.horizontalAlign.ordinal()]) {
        case 1:
            l = bounds.left+params.padding.left;
            r = l+w;
            break;
        case 2:
            l = bounds.centerX()-(w>>1);
            r = l+w;
            break;
        case 3:
            r = bounds.right-params.padding.right;
            l = r-w;
            break;
        default:
            break;
        }
        switch (v()[params.verticalAlign.ordinal()]) {
        case 1:
            t = bounds.top+params.padding.top;
            b = t+h;
            break;
        case 2:
            t = bounds.centerY()-(h>>1);
            b = t+h;
            break;
        case 3:
            b = bounds.bottom-params.padding.bottom;
            t = b-h;
            break;
        default:
            break;
        }
        c.setBounds(l, t, r, b);
    }

    /** The left edge of a child of width w placed on one axis as alignChild does. */
    static int left(Rect bounds, LayoutParams params, int w) {
        switch (params.horizontalAlign) {
        case Center:
            return bounds.centerX() - (w >> 1);
        case Right:
            // Right alignment: bounds.right 200, padding.right 10 and w 50 give 200 - 10 - 50 =
            // 140, the same left edge alignChild computes in case 3.
            return bounds.right - params.padding.right - w;
        // Left falls here, and so does any other constant, whereas alignChild leaves an unmapped
        // alignment at 0.
        default:
            return bounds.left + params.padding.left;
        }
    }

    /**
     * Vertical counterpart of left(): Center floors half the height, Bottom subtracts the bottom
     * padding and the height, and every other constant is measured from the top plus the top
     * padding.
     */
    static int top(Rect bounds, LayoutParams params, int h) {
        switch (params.verticalAlign) {
        case Center:
            return bounds.centerY() - (h >> 1);
        case Bottom:
            return bounds.bottom - params.padding.bottom - h;
        default:
            return bounds.top + params.padding.top;
        }
    }

    /**
     * Same lazily built ordinal table as AlignArranger's, cached separately in this class's H;
     * left and top never use it.
     */
    static private int[] h() {
        int[] map = H;

        if (map == null) {
            map = new int[HorizontalAlign.values().length];

            try {
                map[HorizontalAlign.Center.ordinal()] = 2;
            }
            catch (NoSuchFieldError e) {}

            try {
                map[HorizontalAlign.Left.ordinal()] = 1;
            }
            catch (NoSuchFieldError e) {}

            try {
                map[HorizontalAlign.Right.ordinal()] = 3;
            }
            catch (NoSuchFieldError e) {}

            H = map;
        }

        return map;
    }

    static private int[] v() {
        int[] map = V;

        if (map == null) {
            map = new int[VerticalAlign.values().length];

            try {
                map[VerticalAlign.Bottom.ordinal()] = 3;
            }
            catch (NoSuchFieldError e) {}

            try {
                map[VerticalAlign.Center.ordinal()] = 2;
            }
            catch (NoSuchFieldError e) {}

            try {
                map[VerticalAlign.Top.ordinal()] = 1;
            }
            catch (NoSuchFieldError e) {}

            V = map;
        }

        return map;
    }
}
