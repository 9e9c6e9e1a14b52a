/*
 * Handles a click on a row of a mode 2 SelectionList's drop-down panel. It moves the highlight
 * from the old selection to this row and copies the row's label text into the list's footer. It
 * then closes the panel, records the row's index as the selection and notifies the list's
 * listener.
 */
package app.widget;

import engine.core.action.Action;
import d.a.listener.AbstractPacketListener;
import app.overlay.shape.FillOverlay;
import ui.widget.Component;

final class ItemSelectHandler extends AbstractPacketListener
{
    final SelectionList owner;
    
    public ItemSelectHandler(final SelectionList owner, final Component component) {
        super(component);
        this.owner = owner;
    }
    
    @Override
    public final void onPacket(final Action action) {
        // Clicks only count while the panel is registered; otherwise nothing changes and the
        // action does not proceed.
        if (this.owner.headerLayout.isRegistered()) {
            ((ItemContainer)this.owner.items.get(this.owner.selectedIndex)).setOverlay(new FillOverlay(0));
            final ItemContainer item;
            // A mode 2 row holds only its label, so the first visible child is that label.
            final Label label = (Label)(item = (ItemContainer)this.target).getVisibleChildren()[0];
            // Two leading spaces indent the shown text, matching what refreshSelection writes.
            this.owner.footerLabel.setText("  " + label.getText());
            // -16776961 is opaque blue; the previous row was cleared to fill 0, which is fully
            // transparent.
            item.setOverlay(new FillOverlay(-16776961));
            this.owner.headerLayout.unregister();
            // Finds the row by identity in the owner's item list; if it is not found,
            // selectedIndex keeps its old value.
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
}
