/*
 * Gives each visible child of a container its own position inside the container's content bounds,
 * independent of its siblings, so children may overlap. Each child's horizontal and vertical
 * alignment from its LayoutParams is turned into a case number through the lazily built tables
 * from h() and v(). Case 1 is the start edge plus that side's padding, case 2 centres the child on
 * the content bounds and ignores padding, and case 3 is the end edge minus that side's padding.
 * Only the child's position changes; its current width and height are kept.
 */
package ui.layout;

import android.graphics.Rect;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import ui.widget.Component;
import ui.widget.Container;

final class AlignArranger implements Arranger {

    static private int[] H;
    static private int[] V;

    @Override
    public final void arrange(Container container) {
        final Rect bounds = container.getContentBounds();
        final Component[] children = container.getVisibleChildren();
        // The edges live outside the loop, so an alignment whose table slot is 0 matches no case
        // and the child takes the previous child's edges on that axis, or 0 for the first child.
        int l = 0, r = 0, t = 0, b = 0;
        for (Component child: children) {
            if (child.isVisible()) {
                LayoutParams c = child.getLayoutParams();
                final int w = child.getWidth(), h = child.getHeight();
                switch (h()[c.horizontalAlign.ordinal()]) {
                case 1:
                    l = bounds.left+c.padding.left;
                    r = l+w;
                    break;
                case 2:
                    // Centring floors the half width: content 0..100 and w = 31 give centerX 50, l
                    // = 50 - 15 = 35 and r = 66.
                    l = bounds.centerX()-(w>>1);
                    r = l+w;
                    break;
                case 3:
                    r = bounds.right-c.padding.right;
                    l = r-w;
                    break;
                }
                switch (v()[c.verticalAlign.ordinal()]) {
                case 1:
                    t = bounds.top+c.padding.top;
                    b = t+h;
                    break;
                case 2:
                    t = bounds.centerY()-(h>>1);
                    b = t+h;
                    break;
                case 3:
                    b = bounds.bottom-c.padding.bottom;
                    t = b-h;
                    break;
                }
                child.setBounds(l, t, r, b);
            }
        }
    }

    /**
     * Builds the ordinal-to-case table once and caches it in H; each entry is set in its own try,
     * so a constant absent at run time leaves only its own slot at 0.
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
