/*
 * Lays out its visible children in a fixed grid of rows by columns, filling each row left to right
 * before moving down. Each child gets one cell shrunk by its own margins. Cell size comes from
 * splitting the bounds evenly, or from the width alone when squareCells is set.
 */
package app.widget;

import android.graphics.Rect;
import ui.widget.Component;
import ui.widget.Container;

public final class GridLayout extends Container
{
    private boolean squareCells;
    int rows;
    int columns;
    
    public GridLayout(final int rows, final int columns) {
        this.squareCells = false;
        this.rows = rows;
        this.columns = columns;
    }
    
    public final void add(final Component component) {
        this.addChild(component);
    }
    
    /** Makes the grid as high as its rows of cells this high. */
    public final void setCellHeight(final int height) {
        this.setHeight(height * this.rows);
    }
    
    public final void addItem(final Component component) {
        this.add(component);
    }
    
    @Override
    protected final void arrange() {
        final Component[] visibleChildren = this.getVisibleChildren();
        final Rect bounds = this.getBounds();
        // Cell sizes stay fractional and each edge is rounded on its own, so rounding errors do
        // not add up along a row.
        final float cellWidth = (float)bounds.width() / this.columns;
        float cellHeight;
        if (this.squareCells) {
            cellHeight = cellWidth;
        }
        else {
            cellHeight = (float)bounds.height() / this.rows;
        }
        int x = 0;
        int i = 0;
        for (final Component component : visibleChildren) {
            final Rect rect = component.getInsets().margins;
            // Example: width 100 over 3 columns gives 33.33 per cell, so the edges round to 0, 33,
            // 67 and 100 and neighbouring cells share edges exactly.
            final int left = (int)(bounds.left + x * cellWidth + 0.5);
            final int top = (int)(bounds.top + i * cellHeight + 0.5);
            component.setBounds(left + rect.left, top + rect.top, (int)(bounds.left + (x + 1) * cellWidth + 0.5) - rect.right, (int)(bounds.top + (i + 1) * cellHeight + 0.5) - rect.bottom);
            ++x;
            // Children beyond rows times columns keep filling rows below the bounds.
            if (x >= this.columns) {
                x = 0;
                ++i;
            }
        }
    }
}
