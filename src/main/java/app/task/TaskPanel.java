/*
 * Collapsible task tracker aligned to the right, with two ScrollLists for current and future
 * quests behind a pair of tab buttons, plus a button that opens TaskDialog. The small listener
 * classes in this package keep a reference to the panel and change its package-private fields
 * directly: state, tabButtons, toggleLabel, detailPane, curList and futureList. rebuildList picks
 * its list only from which tab button is active, so every tab switch sets the flags before
 * rebuilding. A listener registered with RefreshPacket.get() at the end of the constructor
 * triggers rebuilds.
 */
package app.task;

import app.item.RefreshPacket;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.overlay.shape.FillOverlay;
import app.widget.ButtonView;
import app.widget.DeferredView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.ScrollList;
import ui.layout.Arrangers;
import ui.widget.Component;
import app.image.cache.BitmapStore;
import game.session.TaskManager;
import game.drawable.CachedDrawableView;
import app.quest.Quest;

/**
 * 任务栏面板
 * <p>
 * 包含两个Tab（当前任务、后续任务）的任务列表，
 * 以及可展开/收起的列表区域和打开任务详情弹窗的按钮。
 */
public final class TaskPanel extends DeferredView
{

    /** toggleLabel 的文本：[0]=展开时，[1]=收起时 */
    static final String[] labels = {"", ""};

    /** 单例实例 */
    public static TaskPanel instance = new TaskPanel();

    /** 当前模式: 0=detailPane 展开, 1=收起 */
    byte state;

    /** 顶部Tab按钮[0]=当前任务，[1]=后续任务 */
    ButtonView[] tabButtons = new ButtonView[2];

    /** 展开/收起切换监听器 */
    private PacketListener tabToggleListener;

    /** 切换到当前任务Tab监听器 */
    private PacketListener curTabListener;

    /** 切换到后续任务Tab监听器 */
    private PacketListener futureTabListener;

    /** 打开任务详情弹窗监听器 */
    private PacketListener infoListener;

    /** 刷新任务列表监听器 */
    private PacketListener refreshListener;

    /** 让 detailPane 获取焦点的监听器（用于 TaskRow） */
    private PacketListener expandListener;

    /** 仅消费事件的监听器（用于 listArea） */
    private PacketListener noOpListener;

    /** 根容器 */
    private ItemContainer root;

    /** Tab行+详情区容器 */
    private ItemContainer listArea;

    /** 展开/收起切换标签 */
    Label toggleLabel;

    /** 打开任务详情弹窗的按钮 */
    private Component infoButton;

    /** 任务列表面板（可收起） */
    ItemContainer detailPane;

    /** 当前任务Tab内容: 任务行列表 */
    ScrollList curList;

    /** 后续任务Tab内容: 任务行列表 */
    ScrollList futureList;

    /**
     * Listeners are created before any child, so each setOnClick below receives a non-null
     * handler.
     */
    public TaskPanel() {
        this.tabToggleListener = new TabToggleListener(this);
        this.curTabListener = new CurTabListener(this);
        this.futureTabListener = new FutureTabListener(this);
        this.infoListener = new OpenDialogListener(this);
        this.refreshListener = new RefreshListener(this);
        this.expandListener = new ExpandListener(this);
        this.noOpListener = new NoOpListener(this);

        this.detach();

        // 面板尺寸和位置
        setSizePercent(30, 31);
        setHorizontalAlign(HorizontalAlign.Right);
        setMargins(0, 5, 0, 0);

        this.root = new ItemContainer();
        this.root.matchParent();
        addChild(this.root);

        this.listArea = new ItemContainer();
        this.listArea.setSizePercent(100, 100);
        this.listArea.setArranger(Arrangers.COLUMN);
        // Taps on the list area go to noOpListener, which only consumes them.
        this.listArea.setOnClick(this.noOpListener);
        this.root.dispatchEvent(this.listArea);

        // 展开/收起切换标签
        this.toggleLabel = new Label(labels[0]);
        this.toggleLabel.wrapContent();
        this.toggleLabel.setTextColor(-1);
        this.toggleLabel.enableStroke();
        this.toggleLabel.setStrokeColor(-16777216);
        this.toggleLabel.setHorizontalAlign(HorizontalAlign.Right);
        this.toggleLabel.setMargins(0, 10, 5, 0);
        this.toggleLabel.setTextSize(18);
        // The label's text always comes from labels, with index 0 for expanded and index 1 for
        // collapsed, kept in step with state by the toggle and tab listeners.
        this.toggleLabel.setOnClick(this.tabToggleListener);
        this.toggleLabel.setFocusable();
        this.root.dispatchEvent(this.toggleLabel);

        // Tab行: 两个Tab按钮与中间的信息按钮
        ItemContainer tabRow = new ItemContainer();
        tabRow.setWidthPercent(80);
        tabRow.setHeight(54);
        this.listArea.dispatchEvent(tabRow);

        // 当前任务Tab
        this.tabButtons[0] = new ButtonView();
        this.tabButtons[0].setFixedSize(70, 30);
        this.tabButtons[0].setStateDecorations(
                CachedDrawableView.obtain("btn_cur_task_select"),
                CachedDrawableView.obtain("btn_cur_task_select"),
                CachedDrawableView.obtain("btn_cur_task_normal"));
        this.tabButtons[0].setVAlign(VerticalAlign.Center);
        this.tabButtons[0].setHAlign(HorizontalAlign.Left);
        this.tabButtons[0].setOnClick(this.curTabListener);
        // Tab 0 starts active with curList visible, matching state 0 and a visible detailPane.
        this.tabButtons[0].setActive(true); // 默认选中
        tabRow.dispatchEvent(this.tabButtons[0]);

        // 后续任务Tab
        this.tabButtons[1] = new ButtonView();
        this.tabButtons[1].setFixedSize(70, 30);
        this.tabButtons[1].setStateDecorations(
                CachedDrawableView.obtain("btn_future_task_select"),
                CachedDrawableView.obtain("btn_future_task_select"),
                CachedDrawableView.obtain("btn_future_task_normal"));
        this.tabButtons[1].setVAlign(VerticalAlign.Center);
        this.tabButtons[1].setHAlign(HorizontalAlign.Right);
        this.tabButtons[1].setOnClick(this.futureTabListener);
        this.tabButtons[1].setActive(false);
        tabRow.dispatchEvent(this.tabButtons[1]);

        // 信息按钮（居中）
        this.infoButton = new Component();
        this.infoButton.setFixedSize(54, 54);
        this.infoButton.setVerticalAlign(VerticalAlign.Center);
        this.infoButton.setHorizontalAlign(HorizontalAlign.Center);
        this.infoButton.setBackground(new BitmapOverlay(
                BitmapStore.getBackground(1701)));
        this.infoButton.setOnClick(this.infoListener);
        tabRow.dispatchEvent(this.infoButton);

        // 任务列表面板
        this.detailPane = new ItemContainer();
        this.detailPane.setWidthPercent(90);
        this.detailPane.setHeight(100);
        this.detailPane.setBackground(new FillOverlay(1610612736));
        this.listArea.dispatchEvent(this.detailPane);

        // 当前任务列表（TAB 0）
        this.curList = new ScrollList();
        this.curList.matchParent();
        this.curList.setHorizontal(false);
        this.curList.setVisible(true);
        this.detailPane.dispatchEvent(this.curList);

        // 后续任务列表（TAB 1）
        this.futureList = new ScrollList();
        this.futureList.matchParent();
        this.futureList.setHorizontal(false);
        // futureList starts hidden. Every tab switch in this package sets the two active flags and
        // the two list visibilities together.
        this.futureList.setVisible(false);
        this.detailPane.dispatchEvent(this.futureList);

        // 注册列表刷新监听器
        register(RefreshPacket.get(), this.refreshListener);
    }

    /**
     * In-place bubble sort by line type, ascending. Swaps happen only on strict greater-than, so
     * quests with equal line types keep their order. For example, line types 2, 0, 1 become 0, 1,
     * 2 within the first pass.
     */
    private static void sortTasks(Quest[] quests) {
        for (int i = 0; i < quests.length; i++) {
            for (int j = 0; j < quests.length - i - 1; j++) {
                if (quests[j].getLineType() > quests[j + 1].getLineType()) {
                    Quest tmp = quests[j];
                    quests[j] = quests[j + 1];
                    quests[j + 1] = tmp;
                }
            }
        }
    }

    /**
     * 根据当前活跃Tab重建对应的列表项
     * 从 TaskManager 获取对应的任务列表，逐一创建 TaskRow
     */
    final void rebuildList() {
        // Only the active tab's list is emptied and refilled; if neither tab is active nothing
        // happens. A null task array leaves the list empty without resetting its scroll.
        if (this.tabButtons[0].isActive()) {
            this.curList.removeAllChildren();
            Quest[] tasks = TaskManager.instance.getActiveTasks();
            if (tasks != null) {
                // Sorting puts line type 0 first, which the first-row selection check below
                // depends on.
                sortTasks(tasks);
                TaskRow[] taskRows = new TaskRow[tasks.length];
                for (int iz = 0; iz < tasks.length; iz++) {
                    ItemContainer taskRowPane = new ItemContainer();
                    // Each row sits in its own 100 by 50 container. The TaskRow gets
                    // expandListener, so pressing a quest name focuses detailPane.
                    taskRowPane.setSize(100, 50);
                    this.curList.addItem(taskRowPane);
                    taskRows[iz] = new TaskRow(tasks[iz], this.expandListener);
                    taskRowPane.dispatchEvent(taskRows[iz]);
                    // Only the first row can get the marker: on this tab it shows for a line type
                    // 0 quest in state 2 or 1. Every other row keeps the marker hidden, as TaskRow
                    // creates it.
                    if (iz == 0) {
                        if (tasks[iz].getState() == 2 && tasks[iz].getLineType() == 0) {
                            taskRows[iz].setSelected(true);
                        } else if (tasks[iz].getState() == 1 && tasks[iz].getLineType() == 0) {
                            taskRows[iz].setSelected(true);
                        } else {
                            taskRows[iz].setSelected(false);
                        }
                    }
                }
                // The scroll position is reset only after all rows are added.
                this.curList.resetScroll();
            }
        } else if (this.tabButtons[1].isActive()) {
            this.futureList.removeAllChildren();
            Quest[] tasks = TaskManager.instance.getClaimableTasks();
            if (tasks != null) {
                sortTasks(tasks);
                TaskRow[] taskRows = new TaskRow[tasks.length];
                for (int iz = 0; iz < tasks.length; iz++) {
                    ItemContainer taskRowPane = new ItemContainer();
                    taskRowPane.setSize(100, 50);
                    this.futureList.addItem(taskRowPane);
                    taskRows[iz] = new TaskRow(tasks[iz], this.expandListener);
                    taskRowPane.dispatchEvent(taskRows[iz]);
                    if (iz == 0) {
                        // On the future tab the first row is marked only for a line type 0 quest
                        // in state 0.
                        if (tasks[iz].getState() == 0 && tasks[iz].getLineType() == 0) {
                            taskRows[iz].setSelected(true);
                        } else {
                            taskRows[iz].setSelected(false);
                        }
                    }
                }
                this.futureList.resetScroll();
            }
        }
    }

    /**
     * 清空所有列表内容
     */
    public final void clearLists() {
        // Both lists are emptied without changing tab flags or visibility; only a rebuildList
        // refills the active one.
        this.curList.removeAllChildren();
        this.futureList.removeAllChildren();
    }

    /**
     * 根据 TaskManager 中的任务状态展开面板、选择Tab并重建列表
     */
    public final void refreshTasks() {
        // TaskManager flags are checked in priority order: finished, then active, then pending.
        // Every branch expands detailPane if collapsed, focuses it and rebuilds. Only the pending
        // branch selects the future tab; the other three select the current tab. Unlike the tab
        // listeners, this rebuilds even when the chosen tab was already active.
        if (TaskManager.instance.hasFinishedTask()) {
            if (!this.detailPane.isVisible()) {
                this.detailPane.setVisible(true);
                this.state = 0;
                this.toggleLabel.setText(labels[0]);
            }
            this.detailPane.requestFocus();
            if (!this.tabButtons[0].isActive()) {
                // 切换到 cur Tab
                this.tabButtons[0].setActive(true);
                this.tabButtons[1].setActive(false);
                this.curList.setVisible(true);
                this.futureList.setVisible(false);
            }
            rebuildList();
        } else if (TaskManager.instance.hasActiveTask()) {
            if (!this.detailPane.isVisible()) {
                this.detailPane.setVisible(true);
                this.state = 0;
                this.toggleLabel.setText(labels[0]);
            }
            this.detailPane.requestFocus();
            if (!this.tabButtons[0].isActive()) {
                // 切换到 cur Tab
                this.tabButtons[0].setActive(true);
                this.tabButtons[1].setActive(false);
                this.curList.setVisible(true);
                this.futureList.setVisible(false);
            }
            rebuildList();
        } else if (TaskManager.instance.hasPendingTask()) {
            if (!this.detailPane.isVisible()) {
                this.detailPane.setVisible(true);
                this.state = 0;
                this.toggleLabel.setText(labels[0]);
            }
            this.detailPane.requestFocus();
            if (!this.tabButtons[1].isActive()) {
                // 切换到 future Tab
                this.tabButtons[1].setActive(true);
                this.tabButtons[0].setActive(false);
                this.curList.setVisible(false);
                this.futureList.setVisible(true);
            }
            rebuildList();
        } else {
            if (!this.detailPane.isVisible()) {
                this.detailPane.setVisible(true);
                this.state = 0;
                this.toggleLabel.setText(labels[0]);
            }
            this.detailPane.requestFocus();
            if (!this.tabButtons[0].isActive()) {
                // 切换到 cur Tab
                this.tabButtons[0].setActive(true);
                this.tabButtons[1].setActive(false);
                this.curList.setVisible(true);
                this.futureList.setVisible(false);
            }
            rebuildList();
        }
    }

    /**
     * 展开状态下让 toggleLabel 获取焦点
     */
    public final void focusToggleLabel() {
        // Acts only while expanded (state 0); when collapsed, focus is left where it is.
        if (this.state == 0) {
            this.toggleLabel.requestFocus();
        }
    }
}
