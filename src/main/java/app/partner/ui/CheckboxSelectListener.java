/*
 * Moves the pill panel's checkbox highlight from the old selected row to the row named by the
 * incoming item code, and stores that index as the selection.
 */
package app.partner.ui;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.item.ItemCode;
import game.drawable.CachedDrawableView;

final class CheckboxSelectListener implements PacketListener {
    final PillPanel panel;

    CheckboxSelectListener(PillPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action action)
    {
        ItemCode code = (ItemCode) action;
        this.panel.checkIcons[this.panel.selectedIndex].setBackground(CachedDrawableView.obtain("checkbox_normal"));
        // PillPanel registers this listener only for codes 0 to 3, so the index stays within the
        // four check icons.
        short index = code.code;
        this.panel.checkIcons[index].setBackground(CachedDrawableView.obtain("checkbox_select"));
        this.panel.selectedIndex = (byte) index;
    }
}
