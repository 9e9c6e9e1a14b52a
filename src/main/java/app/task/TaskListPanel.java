/*
 * One page of TaskDialog. On the left is a 150-pixel list whose three TreeItem groups hold quest
 * entries; on the right is a column of labels describing the focused entry. populate rebuilds the
 * groups from a quest array, routes each quest by its line type and writes each group's count into
 * its caption. The list's item listener calls updateDetail. updateDetail recovers the quest from
 * the focused entry's TaskLabel, fills the labels and attaches ConfirmListener handlers according
 * to the quest state. populate clears the focus, so an updateDetail right after it blanks the
 * column.
 */
package app.task;

import app.overlay2.Overlay;
import app.overlay.shape.FillOverlay;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import app.widget.ListPanel;
import app.widget.TreeItem;
import ui.layout.Arrangers;
import ui.widget.Component;
import ui.widget.Container;
import app.quest.Quest;

final class TaskListPanel extends Container
{

    /**
     * One static overlay shared by every group header and passed to every entry component populate
     * creates.
     */
    static final Overlay lineColor = new FillOverlay(0, -1869047656);

    /**
     * Left-hand list; the component it holds in focus is the selection that updateDetail reads.
     */
    ListPanel box = null;

    /**
     * Right-hand detail column, 70 percent wide and arranged as a column.
     */
    ItemContainer content = null;

    Label headerLabel = null;

    LabelView summaryText = null;

    Label levelLabel = null;

    LabelView progressText = null;

    Label statusLabel = null;

    LabelView rewardText = null;

    Label extraLabel = null;

    Label publishLabel = null;

    Label completeLabel = null;

    /**
     * Group for quests whose line type is 0.
     */
    TreeItem doneBadge;

    /**
     * Group for quests whose line type is 1.
     */
    TreeItem todoBadge;

    /**
     * Group for quests whose line type is 2.
     */
    TreeItem futureBadge;

    TaskListPanel()
    {
        this.setArranger(Arrangers.ROW_CENTER);
        this.box = new ListPanel();
        this.box.fillHeight();
        this.box.setFixedWidth(150);
        this.box.setInsets(2, 4);
        this.box.setSpacing(4);
        this.box.setBackground(new FillOverlay(-16777216));
        this.doneBadge = new TreeItem("", 22, 15, -1);
        this.doneBadge.setInsets(5, 5);
        this.doneBadge.getHeaderView().setBackground(lineColor);
        this.box.addItem(this.doneBadge);
        this.todoBadge = new TreeItem("", 22, 15, -1);
        this.todoBadge.setInsets(5, 5);
        this.todoBadge.getHeaderView().setBackground(lineColor);
        this.box.addItem(this.todoBadge);
        this.futureBadge = new TreeItem("", 22, 15, -1);
        this.futureBadge.setInsets(5, 5);
        this.futureBadge.getHeaderView().setBackground(lineColor);
        this.box.addItem(this.futureBadge);
        // Set after the groups exist. From here on, each selection notification from the list
        // calls updateDetail on this panel.
        this.box.setItemListener(new ReloadListener(this));
        this.addChild(this.box);
        this.content = new ItemContainer();
        this.content.setBackground(new FillOverlay(-16777216));
        this.content.fillHeight();
        // the details beside the 150-pixel list
        this.content.setWidthPercent(70);
        this.content.setInsets(2, 4);
        this.content.setSpacing(8);
        this.content.setArranger(Arrangers.COLUMN);
        this.headerLabel = new Label("", -16721712, 20);
        this.headerLabel.matchParentWidth();
        this.headerLabel.wrapHeight();
        // Detail rows are handed to content in on-screen order: header, summary, level, progress,
        // status, reward, extra, then the two action labels.
        this.content.dispatchEvent(this.headerLabel);
        this.summaryText = new LabelView("", -1, 16);
        this.summaryText.matchParentWidth();
        this.summaryText.wrapHeight();
        this.content.dispatchEvent(this.summaryText);
        this.levelLabel = new Label("", -13172992, 20);
        this.levelLabel.matchParentWidth();
        this.levelLabel.wrapHeight();
        this.content.dispatchEvent(this.levelLabel);
        this.progressText = new LabelView("", -1310465, 16);
        this.progressText.matchParentWidth();
        this.progressText.wrapHeight();
        this.content.dispatchEvent(this.progressText);
        this.statusLabel = new Label("", -13172992, 20);
        this.statusLabel.matchParentWidth();
        this.statusLabel.wrapHeight();
        this.content.dispatchEvent(this.statusLabel);
        this.rewardText = new LabelView("", -16720129, 16);
        this.rewardText.matchParentWidth();
        this.rewardText.wrapHeight();
        this.content.dispatchEvent(this.rewardText);
        this.extraLabel = new Label("", -40960, 20);
        this.extraLabel.matchParentWidth();
        this.extraLabel.wrapHeight();
        this.content.dispatchEvent(this.extraLabel);
        this.publishLabel = new Label("", -2145280, 18);
        this.publishLabel.matchParentWidth();
        this.publishLabel.wrapHeight();
        this.publishLabel.setTextColor(-2145280);
        // publishLabel and completeLabel are the action rows. updateDetail enables at most one of
        // them and gives it a ConfirmListener.
        this.publishLabel.setPadding(10, 3);
        this.content.dispatchEvent(this.publishLabel);
        this.completeLabel = new Label("", -2145280, 18);
        this.completeLabel.matchParentWidth();
        this.completeLabel.wrapHeight();
        this.completeLabel.setTextColor(-2145280);
        this.completeLabel.setPadding(10, 3);
        this.content.dispatchEvent(this.completeLabel);
        this.addChild(this.content);
    }

    /**
     * 填充任务列表
     *
     * @param tasks 任务数组
     */
    final void populate(Quest[] tasks)
    {
        // Focus is cleared before the groups are emptied, so no removed entry stays selected.
        this.box.setFocused((Component) null);
        this.doneBadge.clearEntries();
        this.todoBadge.clearEntries();
        this.futureBadge.clearEntries();
        int futureCount = 0, todoCount = 0, doneCount = 0;
        // A null array leaves all three groups empty and every caption in its zero-count form.
        if (tasks != null)
        {
            for (Quest task : tasks)
            {
                // The TaskLabel foreground carries the quest, which is how updateDetail maps a
                // focused entry back to its quest.
                Component item = new Component(lineColor, new TaskLabel(task, (byte) 0));
                item.matchParentWidth();
                item.wrapContent();
                item.setPadding(3, 5);
                item.setFocusable();
                // A quest whose line type is not 0, 1 or 2 gets an entry built, but the entry
                // joins no group and is not counted.
                switch (task.getLineType())
                {
                    case 0:
                        this.doneBadge.addEntry(item);
                        ++doneCount;
                        break;
                    case 1:
                        this.todoBadge.addEntry(item);
                        ++todoCount;
                        break;
                    case 2:
                        this.futureBadge.addEntry(item);
                        ++futureCount;
                        break;
                }
            }
        }
        // A group with entries shows its count in the highlight colour; an empty group gets the
        // plain caption and colour -1. For example, two quests of line type 0 give doneCount 2,
        // and the done caption then contains 2.
        if (doneCount > 0)
        {
            this.doneBadge.setCaption("".concat(String.valueOf(doneCount)).concat(""));
            this.doneBadge.setCaptionColor(-1310465);
        }
        else
        {
            this.doneBadge.setCaption("");
            this.doneBadge.setCaptionColor(-1);
        }
        if (todoCount > 0)
        {
            this.todoBadge.setCaption("".concat(String.valueOf(todoCount)).concat(""));
            this.todoBadge.setCaptionColor(-1310465);
        }
        else
        {
            this.todoBadge.setCaption("");
            this.todoBadge.setCaptionColor(-1);
        }
        if (futureCount > 0)
        {
            this.futureBadge.setCaption("".concat(String.valueOf(futureCount)).concat(""));
            this.futureBadge.setCaptionColor(-1310465);
        }
        else
        {
            this.futureBadge.setCaption("");
            this.futureBadge.setCaptionColor(-1);
        }
    }

    /**
     * 根据当前选中项更新右侧详情
     */
    final void updateDetail()
    {
        // Only a focused component whose foreground is a TaskLabel yields a quest. No focus, or
        // any other foreground, takes the blanking branch below.
        Component sel = this.box.getFocused();
        Quest quest = null;
        if (sel != null)
        {
            Overlay foreground = sel.getForeground();
            if (foreground != null && foreground instanceof TaskLabel)
            {
                quest = ((TaskLabel) foreground).task;
            }
        }
        if (quest != null)
        {
            // Summary, progress and reward text are refreshed for every state, and the level,
            // status and extra labels are cleared each time.
            this.summaryText.setContent(quest.getSummary());
            this.progressText.setContent(quest.describeProgress());
            this.rewardText.setContent(quest.describeRewards());
            this.levelLabel.setText("");
            this.statusLabel.setText("");
            this.extraLabel.setText("");
            this.publishLabel.setText("" + quest.getPublishText());
            this.completeLabel.setText("" + quest.getCompleteText());
            // State 2 enables only the complete action and state 0 only the publish action. Each
            // gets a new ConfirmListener with needComplete false and showDialog true, so one click
            // applies the update and closes TaskDialog.
            if (quest.getState() == 2)
            {
                this.completeLabel.setEnabled(true);
                this.publishLabel.setEnabled(false);
                this.completeLabel.setOnClick(new ConfirmListener(this.completeLabel, quest, false, true));
                this.headerLabel.setText("" + quest.getTitle() + "");
            }
            else if (quest.getState() == 0)
            {
                this.completeLabel.setEnabled(false);
                this.publishLabel.setEnabled(true);
                this.publishLabel.setOnClick(new ConfirmListener(this.publishLabel, quest, false, true));
                this.headerLabel.setText("" + quest.getTitle() + "");
            }
            else
            {
                // States other than 0 and 2 disable both actions and remove their handlers. State
                // 1 also makes the progress text clickable, and state 3 appends the extra level to
                // the header.
                if (quest.getState() == 1)
                {
                    this.progressText.setOnClick(new ConfirmListener(this.progressText, quest, false, true));
                    this.headerLabel.setText("" + quest.getTitle() + "");
                }
                else if (quest.getState() == 3)
                {
                    // The extra level is narrowed to int before it is appended to the header text.
                    int extraLv = (int) quest.getExtraLevel();
                    this.headerLabel.setText("" + quest.getTitle() + "" + extraLv + "");
                }
                else
                {
                    this.headerLabel.setText("" + quest.getTitle());
                }
                this.completeLabel.setEnabled(false);
                this.publishLabel.setEnabled(false);
                this.completeLabel.setOnClick(null);
                this.publishLabel.setOnClick(null);
            }
        }
        else
        {
            // No quest resolved, so every text in the detail column is blanked.
            this.summaryText.setContent("");
            this.progressText.setContent("");
            this.levelLabel.setText("");
            this.statusLabel.setText("");
            this.extraLabel.setText("");
            this.rewardText.setContent("");
            this.publishLabel.setText("");
            this.completeLabel.setText("");
            this.headerLabel.setText("");
        }
    }
}
