package app.bag;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.partner.ui.PillDialog;
import app.partner.ui.TeamWindow;

final class MapSelectListener implements PacketListener {
    final BagScreen owner;

    MapSelectListener(BagScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        // The own team window is opened even when no item is selected; the pill dialog reads its
        // selected partner.
        TeamWindow.ownInstance.register();
        if ((this.owner.selectedItem == null) || (this.owner.selectedItem.getItem() == null))
            return;
        PillDialog.INSTANCE.show();
        PillDialog.INSTANCE.clearSlots();
        // the level is split into a row and a column of a six-column grid
        int level = this.owner.selectedItem.getItem().getLevel();
        // Level is taken modulo 600 and split over six columns. Level 8 gives row 1, col 1, and
        // level 601 wraps to row 0, col 0. Levels below 1 give a negative column.
        int row = ((level - 1) % 600) / 6;
        int col = ((level - 1) % 600) % 6;
        PillDialog.INSTANCE.setSlotValues(row, col);
    }
}
