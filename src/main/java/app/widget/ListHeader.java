/*
 * The drop-down panel of a mode 2 SelectionList. It holds the list's rows as children.
 * FooterClickHandler calls relayout before showing it, which sizes it to the list's width and the
 * total height of the rows.
 */
package app.widget;

import android.graphics.Rect;
import app.overlay.shape.FillOverlay;
import ui.layout.Alignment;
import java.util.Iterator;

final class ListHeader extends DeferredView
{
    final SelectionList list;
    final SelectionList owner;
    
    /**
     * SelectionList passes itself for both arguments: list supplies the width and owner supplies
     * the rows.
     */
    ListHeader(final SelectionList owner, final SelectionList list) {
        super();
        this.owner = owner;
        this.list = list;
        this.setOverlay(SelectionList.headerIcon);
        this.setArranger(Alignment.ALIGN_CHILDREN);
        this.setSpacing(10);
        this.setWidth(list.getMeasuredWidth());
    }
    
    final void addItem(final ItemContainer item) {
        this.addChild(item);
    }
    
    final void relayout() {
        final Rect bounds = this.list.getBounds();
        this.setWidth(bounds.right - bounds.left);
        int height = 0;
        final Iterator items = this.owner.items.iterator();
        while (items.hasNext()) {
            final ItemContainer item;
            // Sums each row's measured height, and clears every row's highlight to a transparent
            // fill on each relayout.
            height += (item = (ItemContainer)items.next()).getMeasuredHeight();
            item.setOverlay(new FillOverlay(0));
        }
        // Adds 10 above and 10 below; for example, three rows 30 high give 90 + 20 = 110.
        this.setHeight(height + 10 + 10);
    }
}
