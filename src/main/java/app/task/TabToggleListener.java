/*
 * Click handler on TaskPanel's toggleLabel. It flips the panel between collapsed and expanded and
 * keeps state, detailPane visibility and the label text in step.
 */
package app.task;

import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * TaskPanel 展开/收起切换 PacketListener
 */
final class TabToggleListener implements PacketListener {
    final TaskPanel panel;

    TabToggleListener(TaskPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action event) {
        // State 0 means expanded, so this click collapses. Any other value, including one the code
        // never sets, takes the expand path.
        if (this.panel.state == 0) {
            this.panel.state = 1;
            this.panel.detailPane.setVisible(false);
            this.panel.toggleLabel.setText(TaskPanel.labels[1]);
        } else {
            this.panel.state = 0;
            this.panel.detailPane.setVisible(true);
            // Expanding also calls refreshTasks, which may switch tabs from TaskManager's flags
            // and rebuilds the active list. Both ScrollLists are then refreshed.
            this.panel.refreshTasks();
            this.panel.toggleLabel.setText(TaskPanel.labels[0]);
            this.panel.curList.refresh();
            this.panel.futureList.refresh();
        }
        event.consume();
    }
}
