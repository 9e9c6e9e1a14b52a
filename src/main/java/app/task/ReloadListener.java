/*
 * Item listener of a TaskListPanel's ListPanel. Each notification re-reads the focused entry and
 * refreshes the detail column through updateDetail.
 */
package app.task;

import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * TaskList box 选择 PacketListener，刷新右侧详情
 */
final class ReloadListener implements PacketListener {
    final TaskListPanel panel;

    ReloadListener(TaskListPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action event) {
        this.panel.updateDetail();
    }
}
