/*
 * Singleton popup, created on first getInstance call, centered and sized at 80 by 90 percent. Its
 * two TaskListPanel pages live in a TabView that onInit builds. onClose refills the current page
 * from TaskManager's active tasks and the future page from its claimable tasks. It then refreshes
 * each page's detail column, which comes out blank because populate clears the selection.
 */
package app.task;

import com.game.battle.ContainerPanel;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.OutlineStyle;
import app.widget.TabView;
import game.session.TaskManager;
import app.chatbox.TabButton;

/**
 * 任务详细信息弹窗。
 * <p>
 * 继承 ContainerPanel，包含两个 TaskListPanel 分页:
 * curList 和 futureList。
 * 每个 TaskListPanel 含左侧 ListPanel（概要）和右侧详情面板。
 */

public final class TaskDialog extends ContainerPanel
{

    /**
     * Created by the first getInstance call and returned by every later call; the private
     * constructor blocks other instances.
     */
    private static TaskDialog instance_ = null;

    private TaskListPanel curList = null;

    private TaskListPanel futureList = null;

    private TabView tabs = null;

    private TaskDialog()
    {
        super();
        this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        this.setSizePercent(80, 90);
        this.setTitle("");
    }

    public static TaskDialog getInstance()
    {
        if (TaskDialog.instance_ == null)
        {
            TaskDialog.instance_ = new TaskDialog();
        }
        return TaskDialog.instance_;
    }

    /**
     * curList and futureList are created only here, so onClose expects onInit to have run first.
     */
    @Override
    protected final void onInit()
    {
        this.tabs = new TabView();
        this.tabs.setBackground(new OutlineStyle());
        this.tabs.setTabPosition((byte) 0);
        this.tabs.setTabHeight(36);
        this.tabs.matchParent();
        this.curList = new TaskListPanel();
        // Page order follows addTab order: the active-task page first, the claimable-task page
        // second.
        this.tabs.addTab(new TabButton(""), this.curList);
        this.futureList = new TaskListPanel();
        this.tabs.addTab(new TabButton(""), this.futureList);
        this.setContent(this.tabs);
    }

    /**
     * 从 TaskManager 重新加载任务数据并刷新详情。
     */
    @Override
    public final void onClose()
    {
        // Each updateDetail follows its populate. populate clears the list focus, so the detail
        // column is reset to blank instead of showing a quest that may no longer be listed.
        this.curList.populate(TaskManager.instance.getActiveTasks());
        this.futureList.populate(TaskManager.instance.getClaimableTasks());
        this.curList.updateDetail();
        this.futureList.updateDetail();
    }
}
