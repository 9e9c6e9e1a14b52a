/*
 * Opens the drop-down panel of a mode 2 SelectionList when its right button is clicked. The panel
 * is placed under the list, resized and shown, and then the action proceeds.
 */
package app.widget;

import android.graphics.Rect;
import engine.core.action.Action;
import d.a.listener.AbstractPacketListener;
import ui.widget.Component;

final class FooterClickHandler extends AbstractPacketListener
{
    final SelectionList owner;
    
    public FooterClickHandler(final SelectionList owner, final Component component) {
        super(component);
        this.owner = owner;
    }
    
    @Override
    public final void onPacket(final Action action) {
        final Rect bounds = this.target.getBounds();
        // The handler's target is the list itself, so this padding starts the panel's content at
        // the list's left edge and just below its bottom.
        this.owner.headerLayout.setPadding(bounds.left, 0 + bounds.bottom, 0, 0);
        this.owner.headerLayout.relayout();
        this.owner.headerLayout.show();
        action.proceed();
    }
}
