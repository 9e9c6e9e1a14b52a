/*
 * Places a container's visible children left to right from the content left edge, without
 * wrapping, and aligns each one vertically on its own. Each child's left edge is the running
 * offset plus its left padding, and the offset then moves past its right edge and right padding.
 * Children with zero width or height are skipped and take no space.
 */
package ui.layout;

import android.graphics.Rect;

import app.overlay2.VerticalAlign;
import ui.widget.Component;
import ui.widget.Container;

final class RowArranger implements Arranger {

    static private int[] V;

    @Override
    public final void arrange(Container container) {
        final Rect bounds = container.getContentBounds();
        int offsetX = bounds.left, l, r, t, b, h, w;
        Rect padding;
        for (Component current: container.getVisibleChildren()) {
            padding = current.getLayoutParams().padding;
            h = current.getHeight();
            w = current.getWidth();
            assert !(!current.isVisible());
            if (w > 0 && h > 0) {
                l = offsetX + padding.left;
                r = l + w;

                // vertical alignment
                switch (v()[current.getLayoutParams().verticalAlign.ordinal()]) {
                case 1:
                    t = bounds.top+padding.top;
                    break;
                case 2:
                    // Centring example: content top 0 and bottom 50 with h 20 give t = 25 - 10 =
                    // 15 and b = 35; top and bottom padding play no part.
                    t = bounds.centerY()-(h>>1);
                    break;
                case 3:
                    t = bounds.bottom-padding.bottom-h;
                    break;
                // An alignment whose slot is 0 lands here and the child is put at y 0.
                default:
                    assert false;
                    t = 0;
                    break;
                }
                b = t+h;
                current.setBounds(l, t, r, b);
                offsetX = r+padding.right;
            }
        }
    }

    /**
     * Same lazily built ordinal table, cached in V, with each entry set in its own try.
     */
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
