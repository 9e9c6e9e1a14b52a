/*
 * Places the visible children side by side in one row: a first pass sums each sized child's width
 * plus its left and right padding, then the row starts at the centre minus half that sum, or at
 * the right edge minus the sum. A second pass sets bounds left to right, with the top from
 * Alignment.top; zero-sized children are skipped in both passes and keep their bounds.
 */
package ui.layout;

import android.graphics.Rect;

import ui.widget.Component;
import ui.widget.Container;

/**
 * Lays children left to right in one row like RowArranger, the row centred in the content bounds
 * (or, for RowEndArranger, ending at the right edge).
 */
class RowCenterArranger implements Arranger {

    private final boolean end;

    RowCenterArranger() {
        this(false);
    }

    RowCenterArranger(boolean end) {
        this.end = end;
    }

    @Override
    public final void arrange(Container container) {
        final Rect bounds = container.getContentBounds();
        final Component[] children = container.getVisibleChildren();
        int total = 0;
        for (Component current: children) {
            Rect padding = current.getLayoutParams().padding;
            if (current.getWidth() > 0 && current.getHeight() > 0)
                total += padding.left + current.getWidth() + padding.right;
        }
        // With content 0..200 and two children 40 wide with padding 5 each side, the total is 100:
        // centred, x is 50, so the children sit at 55..95 and 105..145; at the end, x is 100.
        int x = end ? bounds.right - total : bounds.centerX() - (total >> 1);
        for (Component current: children) {
            LayoutParams params = current.getLayoutParams();
            final int w = current.getWidth(), h = current.getHeight();
            if (w > 0 && h > 0) {
                final int l = x + params.padding.left, t = Alignment.top(bounds, params, h);
                current.setBounds(l, t, l + w, t + h);
                x = l + w + params.padding.right;
            }
        }
    }
}
