/*
 * Registered with RefreshPacket.get() in TaskPanel's constructor. Each call rebuilds whichever
 * task list tab is active; the event is not consumed here.
 */
package app.task;

import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * TaskPanel 数据刷新 PacketListener
 */
final class RefreshListener implements PacketListener {
    final TaskPanel panel;

    RefreshListener(TaskPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action event) {
        this.panel.rebuildList();
    }
}
