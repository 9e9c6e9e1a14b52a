/*
 * Tab listener for the pill dialog: any tab event makes the dialog re-read the selected partner
 * and refresh whichever page is now selected.
 */
package app.partner.ui;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class CloseListener2 implements PacketListener {
    final PillDialog dialog;

    CloseListener2(PillDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onPacket(Action action)
    {
        this.dialog.refresh();
    }
}
