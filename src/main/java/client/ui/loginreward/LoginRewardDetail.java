/*
 * A single shared window that shows one AwardItem's name above its description. The constructor
 * lays out a centred 320 by 220 window at top priority, holding a column of two labels. setAward
 * only replaces the two texts, so the same instance is reused for every award it shows.
 */
package client.ui.loginreward;

import app.data2.AwardItem;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.Label;
import app.widget.LabelView;
import app.widget.Priority;
import game.ui.WindowPanel;
import ui.layout.Arrangers;

/** The award shown by opcode 8344: its name and description, above the window that is open. */
public final class LoginRewardDetail extends WindowPanel {
	public static final LoginRewardDetail INSTANCE = new LoginRewardDetail();

	private final Label nameLabel;
	private final LabelView descLabel;

	private LoginRewardDetail() {
		super();
		this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		this.setSize(320, 220);
		this.setTitle("奖励");
		this.setPriority(Priority.top);
		this.setCenterArranger(Arrangers.COLUMN);
		this.nameLabel = new Label("", -1048321, 20);
		this.nameLabel.wrapHeight();
		this.nameLabel.setMargin(10, 10, 10, 5);
		this.addContent(this.nameLabel);
		this.descLabel = new LabelView("", -1, 18);
		// The description takes the full width and grows in height with its text. The name only
		// wraps its height.
		this.descLabel.fillWidth();
		this.descLabel.autoHeight();
		this.descLabel.setMargin(10, 0, 10, 0);
		this.addContent(this.descLabel);
	}

	public final void setAward(AwardItem award) {
		this.nameLabel.setText(award.getName());
		this.descLabel.setText(award.getDesc());
	}
}
