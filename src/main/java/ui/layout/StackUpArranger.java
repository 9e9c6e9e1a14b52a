/*
 * Stacks a container's visible children upward from the content bottom, with the first child
 * lowest, and aligns each one horizontally on its own. A running bottom edge moves up by each
 * child's bottom padding and height, and the next child's bottom is this child's top, so top
 * padding is never used. Nothing stops at the content top: further children continue above it.
 */
package ui.layout;

import android.graphics.Rect;

import app.overlay2.HorizontalAlign;
import ui.widget.Component;
import ui.widget.Container;

final class StackUpArranger implements Arranger {

    private static int[] HORIZONTAL_MAP;

    @Override
    public final void arrange(Container container) {
        final Component[] children = container.getVisibleChildren();
        final Rect bounds = container.getContentBounds();
        int t = 0, b = bounds.bottom, l, r, w, h;
        for (int i = 0; i < children.length; ++i) {
            // Reset for each child, so an alignment mapped to 0 leaves l at 0.
            l = 0;
            Component current = children[i];
            LayoutParams c = current.getLayoutParams();
            Rect padding = c.padding;
            h = current.getHeight();
            w = current.getWidth();
            assert !(!current.isVisible());
            // horizontal alignment
            switch (h()[c.horizontalAlign.ordinal()]) {
            case 1:
                l = bounds.left + padding.left;
                break;
            case 2:
                l = bounds.centerX() - (w >> 1);
                break;
            case 3:
                l = (bounds.right - padding.right) - w;
                break;
            default:
                assert false;
                break;
            }
            r = (l + w);
            // vertical placement
            b -= padding.bottom;
            // Example with content bottom 100, height 20 and bottom padding 4 for every child: the
            // first child spans 76..96 and the second 52..72.
            t = b-h;
            current.setBounds(l, t, r, b);
            b = t;
        }
    }

    /**
     * Ordinal table built once into HORIZONTAL_MAP, each entry in its own try.
     */
    static private int[] h() {
        int[] map = HORIZONTAL_MAP;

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

            HORIZONTAL_MAP = map;
        }

        return map;
    }
}
