/*
 * Places a container's visible children left to right and wraps to a new row when a child's right
 * edge would pass the content right edge. rowBottom records the lowest bottom plus bottom padding
 * seen so far, and a wrapped child starts there. Children with zero width or height are skipped
 * and take no space.
 */
package ui.layout;

import android.graphics.Rect;

import ui.widget.Component;
import ui.widget.Container;

final class FlowArranger implements Arranger {

    @Override
    public final void arrange(Container container) {
        final Rect bounds = container.getContentBounds();
        int offsetX = bounds.left;
        int offsetY = bounds.top, rowBottom = bounds.top, l, r, t, b, h, w;
        Rect padding;
        for (Component current: container.getVisibleChildren()) {
            padding = current.getLayoutParams().padding;
            h = current.getHeight();
            w = current.getWidth();
            assert !(!current.isVisible());
            if (w > 0 && h > 0) {
                l = offsetX + padding.left;
                r = l+w;
                t = offsetY+padding.top;
                b = t+h;
                // wrap to the next row below the lowest child so far
                if (r > bounds.right) {
                    // Example: content 0..100 with three children 40 wide and no padding gives
                    // 0..40 and 40..80, then r = 120 > 100, so the third moves to 0..40 on the row
                    // below.
                    l = bounds.left + padding.left;
                    r = l+w;
                    t = rowBottom+padding.top;
                    b = t+h;
                    // The new row's top is kept so that the following children in this row share
                    // it.
                    offsetY = rowBottom;
                }
                current.setBounds(l, t, r, b);
                offsetX = r+padding.right;
                if (rowBottom < b+padding.bottom)
                    rowBottom = b+padding.bottom;
            }
        }
    }
}
