package ui.layout;

import android.graphics.Rect;

import ui.widget.Component;
import ui.widget.Container;

/**
 * Places every child over the others, centred in the content bounds (or, for StackEndArranger,
 * in the bottom right corner, inside its padding).
 */
class StackCenterArranger implements Arranger {

    private final boolean end;

    StackCenterArranger() {
        this(false);
    }

    StackCenterArranger(boolean end) {
        this.end = end;
    }

    @Override
    public final void arrange(Container container) {
        final Rect bounds = container.getContentBounds();
        for (Component current: container.getVisibleChildren()) {
            Rect padding = current.getLayoutParams().padding;
            final int w = current.getWidth(), h = current.getHeight();
            final int l = end ? bounds.right - padding.right - w : bounds.centerX() - (w >> 1);
            final int t = end ? bounds.bottom - padding.bottom - h : bounds.centerY() - (h >> 1);
            current.setBounds(l, t, l + w, t + h);
        }
    }
}
