/*
 * Installed as the click handler of TaskPanel's listArea, so taps on that area are consumed with
 * no other effect.
 */
package app.task;

import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * TaskPanel 空 PacketListener（仅 consume 事件）
 */
final class NoOpListener implements PacketListener {
    final TaskPanel panel;

    NoOpListener(TaskPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action event) {
        event.consume();
    }
}
