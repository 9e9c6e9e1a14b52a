/*
 * Handles a click on a row of a mode 0 SelectionList. The row at the list's current selectedIndex
 * gets the off icon and the clicked row gets the on icon. The clicked row's position is stored as
 * the new selectedIndex, and the list's listener is notified before the action proceeds.
 */
package app.widget;

import engine.core.action.Action;
import d.a.listener.AbstractPacketListener;
import ui.widget.Component;

final class SingleSelectHandler extends AbstractPacketListener
{
    final SelectionList owner;
    
    public SingleSelectHandler(final SelectionList owner, final Component component) {
        super(component);
        this.owner = owner;
    }
    
    @Override
    public final void onPacket(final Action action) {
        ((ItemContainer)this.owner.items.get(this.owner.selectedIndex)).getVisibleChildren()[0].setOverlay(SelectionList.offIcon);
        ((ItemContainer)this.target).getVisibleChildren()[0].setOverlay(SelectionList.onIcon);
        // The icons are set off first and on second, so clicking the already selected row leaves
        // it on; the index is then found by identity in the owner's items.
        for (byte i = 0; i < this.owner.items.size(); ++i) {
            if (this.owner.items.get(i) == this.target) {
                this.owner.selectedIndex = i;
                break;
            }
        }
        if (this.owner.listener != null) {
            this.owner.listener.onPacket(null);
        }
        action.proceed();
    }
}
