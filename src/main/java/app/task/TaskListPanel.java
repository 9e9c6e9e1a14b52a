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

    static final Overlay lineColor = new FillOverlay(0, -1869047656);

    ListPanel box = null;

    ItemContainer content = null;

    Label headerLabel = null;

    LabelView nameText = null;

    Label levelLabel = null;

    LabelView rewardText = null;

    Label statusLabel = null;

    LabelView coinText = null;

    Label extraLabel = null;

    Label countLabel = null;

    Label rankLabel = null;

    TreeItem doneBadge;

    TreeItem todoBadge;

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
        this.box.onPacket(new ReloadListener(this));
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
        this.content.dispatchEvent(this.headerLabel);
        this.nameText = new LabelView("", -1, 16);
        this.nameText.matchParentWidth();
        this.nameText.wrapHeight();
        this.content.dispatchEvent(this.nameText);
        this.levelLabel = new Label("", -13172992, 20);
        this.levelLabel.matchParentWidth();
        this.levelLabel.wrapHeight();
        this.content.dispatchEvent(this.levelLabel);
        this.rewardText = new LabelView("", -1310465, 16);
        this.rewardText.matchParentWidth();
        this.rewardText.wrapHeight();
        this.content.dispatchEvent(this.rewardText);
        this.statusLabel = new Label("", -13172992, 20);
        this.statusLabel.matchParentWidth();
        this.statusLabel.wrapHeight();
        this.content.dispatchEvent(this.statusLabel);
        this.coinText = new LabelView("", -16720129, 16);
        this.coinText.matchParentWidth();
        this.coinText.wrapHeight();
        this.content.dispatchEvent(this.coinText);
        this.extraLabel = new Label("", -40960, 20);
        this.extraLabel.matchParentWidth();
        this.extraLabel.wrapHeight();
        this.content.dispatchEvent(this.extraLabel);
        this.countLabel = new Label("", -2145280, 18);
        this.countLabel.matchParentWidth();
        this.countLabel.wrapHeight();
        this.countLabel.setTextColor(-2145280);
        this.countLabel.setPadding(10, 3);
        this.content.dispatchEvent(this.countLabel);
        this.rankLabel = new Label("", -2145280, 18);
        this.rankLabel.matchParentWidth();
        this.rankLabel.wrapHeight();
        this.rankLabel.setTextColor(-2145280);
        this.rankLabel.setPadding(10, 3);
        this.content.dispatchEvent(this.rankLabel);
        this.addChild(this.content);
    }

    /**
     * 填充任务列表
     *
     * @param tasks 任务数组
     */
    final void populate(Quest[] tasks)
    {
        this.box.setFocused((Component) null);
        this.doneBadge.clearEntries();
        this.todoBadge.clearEntries();
        this.futureBadge.clearEntries();
        int fCount = 0, tCount = 0, fuCount = 0;
        if (tasks != null)
        {
            for (Quest task : tasks)
            {
                Component item = new Component(lineColor, new TaskLabel(task, (byte) 0));
                item.matchParentWidth();
                item.wrapContent();
                item.setPadding(3, 5);
                item.setFocusable();
                switch (task.getLineType())
                {
                    case 0:
                        this.doneBadge.addEntry(item);
                        ++fuCount;
                        break;
                    case 1:
                        this.todoBadge.addEntry(item);
                        ++tCount;
                        break;
                    case 2:
                        this.futureBadge.addEntry(item);
                        ++fCount;
                        break;
                }
            }
        }
        if (fuCount > 0)
        {
            this.doneBadge.setCaption("".concat(String.valueOf(fuCount)).concat(""));
            this.doneBadge.setCaptionColor(-1310465);
        }
        else
        {
            this.doneBadge.setCaption("");
            this.doneBadge.setCaptionColor(-1);
        }
        if (tCount > 0)
        {
            this.todoBadge.setCaption("".concat(String.valueOf(tCount)).concat(""));
            this.todoBadge.setCaptionColor(-1310465);
        }
        else
        {
            this.todoBadge.setCaption("");
            this.todoBadge.setCaptionColor(-1);
        }
        if (fCount > 0)
        {
            this.futureBadge.setCaption("".concat(String.valueOf(fCount)).concat(""));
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
            this.nameText.setContent(quest.getSummary());
            this.rewardText.setContent(quest.describeProgress());
            this.coinText.setContent(quest.describeRewards());
            this.levelLabel.setText("");
            this.statusLabel.setText("");
            this.extraLabel.setText("");
            this.countLabel.setText("" + quest.getPublishText());
            this.rankLabel.setText("" + quest.getCompleteText());
            if (quest.getState() == 2)
            {
                this.rankLabel.setEnabled(true);
                this.countLabel.setEnabled(false);
                this.rankLabel.setOnClick(new ConfirmListener(this.rankLabel, quest, false, true));
                this.headerLabel.setText("" + quest.getTitle() + "");
            }
            else if (quest.getState() == 0)
            {
                this.rankLabel.setEnabled(false);
                this.countLabel.setEnabled(true);
                this.countLabel.setOnClick(new ConfirmListener(this.countLabel, quest, false, true));
                this.headerLabel.setText("" + quest.getTitle() + "");
            }
            else
            {
                if (quest.getState() == 1)
                {
                    this.rewardText.setOnClick(new ConfirmListener(this.rewardText, quest, false, true));
                    this.headerLabel.setText("" + quest.getTitle() + "");
                }
                else if (quest.getState() == 3)
                {
                    int extraLv = (int) quest.getExtraLevel();
                    this.headerLabel.setText("" + quest.getTitle() + "" + extraLv + "");
                }
                else
                {
                    this.headerLabel.setText("" + quest.getTitle());
                }
                this.rankLabel.setEnabled(false);
                this.countLabel.setEnabled(false);
                this.rankLabel.setOnClick(null);
                this.countLabel.setOnClick(null);
            }
        }
        else
        {
            this.nameText.setContent("");
            this.rewardText.setContent("");
            this.levelLabel.setText("");
            this.statusLabel.setText("");
            this.extraLabel.setText("");
            this.coinText.setContent("");
            this.countLabel.setText("");
            this.rankLabel.setText("");
            this.headerLabel.setText("");
        }
    }
}
