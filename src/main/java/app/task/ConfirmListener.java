/*
 * Click handler that asks TaskManager to apply an update to one quest and can then hide the
 * TaskDialog singleton. The event is consumed whether or not the update ran. TaskListPanel creates
 * it with needComplete false, so one click acts. TaskRow creates it with needComplete true, so a
 * click acts only on a name that already has focus.
 */
package app.task;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import ui.widget.Component;
import game.session.TaskManager;
import app.quest.Quest;

/**
 * 任务确认/接取 PacketListener。
 * <p>
 * 当用户点击任务状态区域时触发 TaskManager 状态转换。
 */

public final class ConfirmListener implements PacketListener
{

    public static boolean suppressed = false;

    public static short lastCode = 0;

    private Component button;

    private Quest task;

    /**
     * When true, a click counts only if button already has focus; when false, any click on a
     * non-null button counts.
     */
    private boolean needComplete;

    /**
     * When true, TaskDialog is hidden after the update, as the detail-column action labels in
     * TaskListPanel request.
     */
    private boolean showDialog;

    public ConfirmListener(Component button, Quest task,
                           boolean needComplete, boolean showDialog)
    {
        this.button = button;
        this.task = task;
        this.needComplete = needComplete;
        this.showDialog = showDialog;
    }

    @Override
    public final void onPacket(Action event)
    {
        // needComplete 时只有按钮已获得焦点才处理点击
        if (this.button != null && (!this.needComplete || this.button.isFocused()))
        {
            // Reached only with a non-null button; with a null button the handler does nothing
            // except consume the event.
            TaskManager.applyTaskUpdate(this.task);
            if (this.showDialog)
            {
                TaskDialog.getInstance().hide();
            }
        }
        event.consume();
    }
}
