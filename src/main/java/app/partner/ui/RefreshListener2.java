/*
 * Re-activates every slot button on the dialog's selected page, then refreshes the dialog;
 * PillDialog runs it for item code 8191 and opcode 8265.
 */
package app.partner.ui;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class RefreshListener2 implements PacketListener {
    final PillDialog dialog;

    RefreshListener2(PillDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onPacket(Action action)
    {
        int selected = this.dialog.tabGroup.getSelectedIndex();
        PartnerSlotList slotList = (PartnerSlotList) this.dialog.tabGroup.getPage(selected);
        // Bounded by slots.length, so slotButtons must be at least that long.
        for (int i = 0; i < slotList.slots.length; i++) {
            slotList.slotButtons[i].setActive(true);
        }
        this.dialog.refresh();
    }
}
