/*
 * Stacks a container's visible children from the content top downward, aligns each one
 * horizontally on its own by its LayoutParams, and stretches the last child down to the content
 * bottom. A running top edge carries from child to child: each child adds its top padding and
 * takes its own height, and the next child starts below this child's bottom padding. Children of
 * zero size still take up their padding space.
 */
package ui.layout;

import android.graphics.Rect;

import app.overlay2.HorizontalAlign;
import ui.widget.Component;
import ui.widget.Container;

final class ColumnArranger implements Arranger {

    private static int[] HORIZONTAL_MAP;

    @Override
    public final void arrange(Container container) {
        final Component[] children = container.getVisibleChildren();
        final Rect bounds = container.getContentBounds();
        int t = bounds.top, b = 0, l, r, w, h;
        for (int i = 0; i < children.length; ++i) {
            // Reset for each child, so an alignment mapped to 0 falls to default with l at 0
            // instead of the previous child's value.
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
            t += padding.top;
            // Example with content 0..100 and two children of height 20 and padding 5 all round:
            // the first spans 5..25, the next top is 25 + 5 + 5 = 35, and as the last child it is
            // stretched to 100 - 5 = 95. The stretch applies only while the last child's top lies
            // above the content bottom.
            b = t+h;
            // stretch the last child down to the bottom
            if (i == children.length - 1)
                if (t < bounds.bottom)
                    b = bounds.bottom - padding.bottom;
            current.setBounds(l, t, r, b);
            t = b+padding.bottom;
        }
    }

    /**
     * Ordinal-to-case table, built once into HORIZONTAL_MAP with each entry in its own try.
     */
    static private int[] h() {
        int[] map = HORIZONTAL_MAP;

        if (map == null) {
            map = new int[HorizontalAlign.values().length];

            try {
                map[HorizontalAlign.Center.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}

            try {
                map[HorizontalAlign.Left.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}

            try {
                map[HorizontalAlign.Right.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}

            HORIZONTAL_MAP = map;
        }

        return map;
    }
}
