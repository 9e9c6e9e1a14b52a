/*
 * Press handler given to every TaskRow, so pressing a quest name moves focus to TaskPanel's
 * detailPane if it is elsewhere.
 */
package app.task;

import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * TaskPanel detailPane 焦点 PacketListener
 * <p>
 * detailPane 未获得焦点时让其获取焦点
 */
final class ExpandListener implements PacketListener {
    final TaskPanel panel;

    ExpandListener(TaskPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action event) {
        if (!this.panel.detailPane.isFocused()) {
            this.panel.detailPane.requestFocus();
        }
        event.consume();
    }
}
