/*
 * Builds one row of the rank panel's battle record list: a wide text label and a view label on the
 * right. RankPanel creates a row for each Slot and calls bindRecord once before adding it;
 * bindRecord builds coloured markup text from the slot and points the view label at a
 * SubmitHandler for that slot.
 */
package app.ranking;

import app.codec.records.EntryRecord;
import app.data2.Slot;
import app.overlay2.HorizontalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import game.session.GameSession;

final class RecordRow extends ItemContainer {
	final RankPanel outer;
	LabelView detailLabel;
	Label viewLabel;

	RecordRow(RankPanel panel) {
		this.outer = panel;

		setPercentSize(100, 20);
		this.detailLabel = new LabelView("", -1, 20);
		this.detailLabel.setPercentSize(80, 100);
		this.detailLabel.setMargin(10, 0, 0, 0);
		dispatchEvent(this.detailLabel);

		this.viewLabel = new Label("[查看]", -8960, 20);
		this.viewLabel.setHAlign(HorizontalAlign.Right);
		this.viewLabel.setShadow();
		this.viewLabel.setMargin(0, 0, 10, 0);
		this.viewLabel.setUnderline(true);
		dispatchEvent(this.viewLabel);
	}

	final void bindRecord(Slot slot) {
		EntryRecord player = GameSession.INSTANCE.getProfile();
		StringBuilder sb = new StringBuilder();

		// the text depends on whether the player was the challenger
		if (slot.getFirst().getId() == player.getId()) {
			sb.append("@{#ffffffff}你挑战");
			sb.append("@{#ff00d8d0}" + slot.getSecond().getName());
			sb.append("@{#ffffffff},");

			// isEnabled decides the win text; as challenger, only a win shows a new rank, taken
			// from getCount.
			if (slot.isEnabled()) {
				sb.append("@{#ffffdd00}你获胜了");
				sb.append("@{#ffffffff},排名升至");
				sb.append("@{#ffffdd00}").append(slot.getCount());
			} else {
				sb.append("@{#ff36ff00}你战败了");
				sb.append("@{#ffffffff},排名不变");
			}
		} else {
			sb.append("@{#ff00d8d0}" + slot.getFirst().getName());
			sb.append("@{#ffffffff}挑战你,");

			// When challenged, only a loss shows a new rank; a win keeps the rank unchanged.
			if (slot.isEnabled()) {
				sb.append("@{#ffffdd00}你获胜了");
				sb.append("@{#ffffffff},排名不变");
			} else {
				sb.append("@{#ff36ff00}你战败了");
				sb.append("@{#ffffffff},排名降至");
				sb.append("@{#ff36ff00}").append(slot.getCount());
			}
		}

		this.detailLabel.setText(sb.toString());

		// A fresh handler replaces any earlier one, so binding the row again updates its link.
		SubmitHandler handler = new SubmitHandler(slot);
		this.viewLabel.setClickListener(handler);
	}
}
