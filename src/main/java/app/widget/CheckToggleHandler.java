/*
 * Handles a click on a multi-select row of a SelectionList. It flips the row's checked state and
 * swaps the first child's icon between the list's checked and unchecked overlays. Then it notifies
 * the list's listener and lets the action proceed.
 */
package app.widget;

import engine.core.action.Action;
import d.a.listener.AbstractPacketListener;
import ui.widget.Component;

final class CheckToggleHandler extends AbstractPacketListener
{
    /**
     * Read by SelectionList.getSelectedIndices and reset by clearSelection; it starts false,
     * matching the unchecked icon the row is built with.
     */
    boolean checked;
    final SelectionList owner;
    
    public CheckToggleHandler(final SelectionList owner, final Component component) {
        super(component);
        this.owner = owner;
    }
    
    @Override
    public final void onPacket(final Action action) {
        if (this.checked) {
            ((Component)((ItemContainer)this.target).getChildren().get(0)).setOverlay(SelectionList.uncheckedImage);
            this.checked = false;
        }
        else {
            ((Component)((ItemContainer)this.target).getChildren().get(0)).setOverlay(SelectionList.checkedIcon);
            this.checked = true;
        }
        if (this.owner.listener != null) {
            this.owner.listener.onPacket(null);
        }
        action.proceed();
    }
}
