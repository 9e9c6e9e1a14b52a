/*
 * A plain container whose arranger defaults to Alignment.alignChild. Its add, append and addItem
 * methods all append a child; the other methods insert at the front or remove children.
 * SelectionList and ContentLayout use it for list rows and content areas.
 */
package app.widget;

import ui.widget.Component;
import ui.widget.Container;
import ui.layout.Alignment;
import ui.layout.Arranger;

public class ItemContainer extends Container
{
    public ItemContainer() {
        this(Alignment.alignChild);
    }
    
    /**
     * Any arranger can be given; the no-argument constructor passes the alignment one.
     */
    public ItemContainer(final Arranger arranger) {
        this.setArranger(arranger);
    }
    
    public final void add(final Component component) {
        this.addChild(component);
    }
    
    public final void append(final Component component) {
        this.addChild(component);
    }
    
    public final void addItem(final Component component) {
        this.addChild(component);
    }
    
    /** Shown: not hidden. */
    public boolean isShowing() {
        return this.isVisible();
    }
    
    public final void insertFirst(final Component component) {
        this.addChildAt(0, component);
    }
    
    public final void remove(final Component component) {
        this.removeChild(component);
    }
    
    /**
     * Removes the child at index 2, the third in child order, and returns what removeChildAt
     * returns.
     */
    public final Component removeThirdChild() {
        return this.removeChildAt(2);
    }
}
