/*
 * Fills PelteNorScreen's result list when the message bound to opcode 12294 arrives. A fresh
 * ItemCatalog is filled from the packet, and each of its groups becomes a BattleSummaryPanel
 * appended to sweepList. pageItems remembers the shown panels so the oldest can be dropped. The
 * confirm area is hidden in favour of the list, and PelteNorScreen.onUnregistered reverses this.
 */
package app.peltenor;

import app.battle3.BattleSummaryPanel;
import app.data3.ItemCatalog;
import app.data3.ItemPage;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import game.session.GameSession;

final class LoadPagesListener implements PacketListener {

    final PelteNorScreen owner;

    LoadPagesListener(final PelteNorScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(final Action input) {
        final PacketMessage pm = (PacketMessage) input;
        this.owner.pageData = null;
        this.owner.pageData = new ItemCatalog();
        pm.packet.deliverTo(this.owner.pageData);
        this.owner.confirmArea.setVisible(false);
        this.owner.sweepList.setVisible(true);
        if (this.owner.pageData != null) {
            final ItemPage[] pages = this.owner.pageData.getGroups();
            for (int i = 0; i < pages.length; ++i) {
                final BattleSummaryPanel item = new BattleSummaryPanel(pages[i]);
                this.owner.pageItems.add(item);
                // keep only the latest four entries in the list
                if (this.owner.pageItems.size() - 4 > 0) {
                    // With four panels already kept, adding a fifth gives 5 - 4 = 1, so the panel
                    // at index 0 is dropped and four remain.
                    final BattleSummaryPanel oldest = (BattleSummaryPanel) this.owner.pageItems.get(0);
                    // PelteNorScreen.onUnregistered clears sweepList but not pageItems, so the
                    // oldest kept panel may no longer be a child; the check avoids removing it
                    // twice.
                    if (this.owner.sweepList.hasChild(oldest)) {
                        this.owner.sweepList.removeChild(oldest);
                    }
                    this.owner.pageItems.remove(oldest);
                }
                // The new panel is appended only after trimming, so it is never the one removed.
                this.owner.sweepList.onPacket(item);
            }
            this.owner.sweepList.refresh();
        }
        // Same two-round default as setSweepStage, applied after each result page.
        if (GameSession.INSTANCE.getProfile().getStamina() / 5 > 1) {
            this.owner.roundInput.setText("2");
            this.owner.pointsLabel.setText("10\u70b9");
        }
    }
}
