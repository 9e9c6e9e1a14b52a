/*
 * Click handler for TaskPanel's future-task tab, mirroring CurTabListener. It expands and focuses
 * detailPane. If tab 1 was inactive, it activates tab 1, deactivates tab 0, swaps the visible list
 * and rebuilds.
 */
package app.task;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class FutureTabListener implements PacketListener {
    final TaskPanel panel;

    FutureTabListener(TaskPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action event) {
        // 切换到 future Tab 前，确保 detailPane 展开
        if (!this.panel.detailPane.isVisible()) {
            this.panel.detailPane.setVisible(true);
            // state goes back to 0 with the visibility, so the toggle label text and the next
            // toggle direction stay consistent.
            this.panel.state = 0;
            this.panel.toggleLabel.setText(TaskPanel.labels[0]);
        }
        this.panel.detailPane.requestFocus();
        if (!this.panel.tabButtons[1].isActive()) {
            this.panel.tabButtons[1].setActive(true);
            this.panel.tabButtons[0].setActive(false);
            this.panel.curList.setVisible(false);
            this.panel.futureList.setVisible(true);
            // tabButtons[1] is active by now and tabButtons[0] is not, which makes rebuildList
            // refill futureList.
            this.panel.rebuildList();
        }
        event.consume();
    }
}
