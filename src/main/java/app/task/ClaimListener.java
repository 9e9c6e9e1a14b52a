/*
 * Click handler bound to one quest: when that quest is non-null it reopens the shared
 * TaskActionDialog on it. The event is consumed either way.
 */
package app.task;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.quest.Quest;

public final class ClaimListener implements PacketListener {
    private Quest task;

    public ClaimListener(Quest task) {
        this.task = task;
    }

    @Override
    public final void onPacket(Action event) {
        if (this.task != null) {
            // A dialog that is already showing is hidden before its task is replaced, so setTask
            // never runs on an open dialog.
            if (TaskActionDialog.instance.isShowing()) {
                TaskActionDialog.instance.hide();
            }
            TaskActionDialog.instance.setTask(this.task);
            TaskActionDialog.instance.show();
        }
        event.consume();
    }
}
