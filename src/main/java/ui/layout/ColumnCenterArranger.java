package ui.layout;

import android.graphics.Rect;

import ui.widget.Component;
import ui.widget.Container;

/**
 * Stacks children top to bottom at their own heights, each aligned horizontally on its own, the
 * column centred in the content bounds (or, for ColumnEndArranger, ending at the bottom). Unlike
 * ColumnArranger, the last child is not stretched.
 */
class ColumnCenterArranger implements Arranger {

    private final boolean end;

    ColumnCenterArranger() {
        this(false);
    }

    ColumnCenterArranger(boolean end) {
        this.end = end;
    }

    @Override
    public final void arrange(Container container) {
        final Rect bounds = container.getContentBounds();
        final Component[] children = container.getVisibleChildren();
        int total = 0;
        for (Component current: children) {
            Rect padding = current.getLayoutParams().padding;
            total += padding.top + current.getHeight() + padding.bottom;
        }
        int y = end ? bounds.bottom - total : bounds.centerY() - (total >> 1);
        for (Component current: children) {
            LayoutParams params = current.getLayoutParams();
            final int w = current.getWidth(), h = current.getHeight();
            final int l = Alignment.left(bounds, params, w), t = y + params.padding.top;
            current.setBounds(l, t, l + w, t + h);
            y = t + h + params.padding.bottom;
        }
    }
}
