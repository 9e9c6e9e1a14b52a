/*
 * Click handler on TaskPanel's info button: it shows the TaskDialog singleton, creating it on
 * first use, then consumes the event.
 */
package app.task;

import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * TaskPanel 信息按钮 PacketListener
 * <p>
 * 点击信息按钮打开 TaskDialog（任务详情弹窗）。
 */
final class OpenDialogListener implements PacketListener {
    final TaskPanel panel;

    OpenDialogListener(TaskPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action event) {
        TaskDialog.getInstance().show();
        event.consume();
    }
}
