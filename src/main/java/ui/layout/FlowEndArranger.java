package ui.layout;

import android.graphics.Rect;

import ui.widget.Component;
import ui.widget.Container;

/**
 * Lays children out like FlowArranger, then moves each row right so that it ends at the right
 * edge of the content bounds.
 */
final class FlowEndArranger implements Arranger {

    @Override
    public final void arrange(Container container) {
        Arrangers.FLOW.arrange(container);
        final Rect bounds = container.getContentBounds();
        final Component[] children = container.getVisibleChildren();
        int first = 0, rowRight = 0, rowTop = 0;
        for (int i = 0; i <= children.length; i++) {
            Component current = i < children.length ? children[i] : null;
            // Zero-sized children were skipped by the flow and stay where they are.
            if (current != null && (current.getWidth() <= 0 || current.getHeight() <= 0))
                continue;
            Rect padding = current != null ? current.getLayoutParams().padding : null;
            // A child that starts a new row, or the end, closes the row before it.
            if (current == null || i > first && current.getBounds().top - padding.top != rowTop) {
                for (int j = first; j < i; j++)
                    if (children[j].getWidth() > 0 && children[j].getHeight() > 0)
                        children[j].offset(bounds.right - rowRight, 0);
                first = i;
            }
            if (current != null) {
                if (i == first)
                    rowTop = current.getBounds().top - padding.top;
                rowRight = current.getBounds().right + padding.right;
            }
        }
    }
}
