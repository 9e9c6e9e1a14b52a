/*
 * Handles a tab click in PelteNorListPanel. It clears the selected flag on each visible tab and
 * marks the clicked one. It then stores the tab's index and calls onClose, which rebuilds the
 * stage area from that category.
 */
package app.peltenor;

import app.reward.Header;
import app.reward.RewardItem;
import ui.widget.Component;

final class ItemSelectListener implements Header {

    final PelteNorListPanel owner;

    ItemSelectListener(final PelteNorListPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onSelect(final RewardItem item) {
        final Component[] children = this.owner.listPanel.getVisibleChildren();
        // Every visible child of listPanel is one of the RewardItem tabs that
        // PelteNorListPanel.onPacket adds, so the cast holds.
        for (final Component child : children) {
            ((RewardItem) child).setSelected(false);
        }
        item.setSelected(true);
        this.owner.setSelectedIndex(item.getIndex());
        this.owner.onClose();
    }
}
