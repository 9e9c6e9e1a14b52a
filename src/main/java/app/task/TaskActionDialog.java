package app.task;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.quest.Quest;
import app.widget.ButtonView;
import app.widget.LabelView;
import com.game.battle.ContainerPanel;
import ui.layout.Arrangers;

/**
 * The quest-action dialog, opened from an NPC's quest row or when the hero reaches a quest's NPC:
 * the quest's heading, description and rewards, and a button that accepts a quest in state 0 or
 * submits one in state 2 (RequestListener). Other states show no button.
 */
public final class TaskActionDialog extends ContainerPanel {
	public static final TaskActionDialog instance = new TaskActionDialog();

	private final LabelView headerText;
	private final LabelView summaryText;
	private final LabelView rewardText;
	private final ButtonView actionButton;

	private TaskActionDialog() {
		super();
		this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		this.setSizePercent(60, 70);
		this.setCenterArranger(Arrangers.COLUMN);
		this.headerText = new LabelView("", -16721712, 20);
		this.headerText.matchParentWidth();
		this.headerText.wrapHeight();
		this.addContent(this.headerText);
		this.summaryText = new LabelView("", -1, 16);
		this.summaryText.matchParentWidth();
		this.summaryText.wrapHeight();
		this.addContent(this.summaryText);
		this.rewardText = new LabelView("", -1310465, 16);
		this.rewardText.matchParentWidth();
		this.rewardText.wrapHeight();
		this.addContent(this.rewardText);
		this.actionButton = new ButtonView("", -1, 18);
		this.actionButton.setSize(100, 36);
		this.actionButton.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
		this.addContent(this.actionButton);
	}

	public final void setTask(Quest task) {
		this.setTitle(task.getTitle());
		this.headerText.setContent(task.describeStatus());
		this.summaryText.setContent(task.getSummary());
		this.rewardText.setContent(task.describeRewards());
		byte state = task.getState();
		this.actionButton.setText(state == 0 ? "接受任务" : "完成任务");
		this.actionButton.setVisible(state == 0 || state == 2);
		this.actionButton.setClickListener(new RequestListener(task));
	}
}
