package app.reward;

import app.data2.Entry;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import ui.layout.Arrangers;

/** Head of an activity's award list: its title, its period text and the time left. */
final class TargetView extends ItemContainer {
	private final Label titleLabel;
	private final LabelView periodText;
	private final CountdownLabel countdown;

	TargetView() {
		super(Arrangers.COLUMN);
		this.setWidthPercent(100);
		this.wrapHeight();

		this.titleLabel = new Label("", -256, 20);
		this.titleLabel.setBold();
		this.titleLabel.setMinHeight(28);
		this.titleLabel.setMargin(5, 0, 0, 0);
		this.dispatchEvent(this.titleLabel);

		this.periodText = new LabelView("", -1, 18);
		this.periodText.setWidthPercent(100);
		this.periodText.wrapHeight();
		this.periodText.setMargin(5, 0, 0, 0);
		this.dispatchEvent(this.periodText);

		ItemContainer timeRow = new ItemContainer(Arrangers.ROW);
		timeRow.setWidthPercent(100);
		timeRow.setMinHeight(28);
		Label timeLabel = new Label("剩余时间:", -256, 18);
		timeLabel.setMargin(5, 0, 0, 0);
		timeLabel.setTextVAlign(VerticalAlign.Center);
		timeRow.dispatchEvent(timeLabel);
		this.countdown = new CountdownLabel();
		this.countdown.setWidthPercent(60);
		this.countdown.setMinHeight(28);
		this.countdown.setHorizontalAlign(HorizontalAlign.Left);
		this.countdown.setColor(0xff00d800);
		timeRow.dispatchEvent(this.countdown);
		this.dispatchEvent(timeRow);
	}

	/** The countdown runs to the entry's timestamp, an absolute time; far dates read "永久". */
	final void setEntry(Entry entry) {
		this.titleLabel.setText(entry.getTitle() == null ? "" : entry.getTitle());
		this.periodText.setText(entry.getCategory() == null ? "" : entry.getCategory());
		this.countdown.setTime(entry.getTimestamp());
	}
}
