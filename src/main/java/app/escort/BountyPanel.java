/*
 * Shows a detail popup for one escort record, with a claim button. showFor copies the record into
 * the labels and stores its id in targetId for BountyConfirmListener. It then decides whether
 * claiming is allowed, sizes the panel and asks PopupManager to place it near the tapped point.
 */
package app.escort;

import game.session.GameSession;
import game.session.GuardManager;
import app.popup.PopupManager;
import game.drawable.CachedDrawableView;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import ui.layout.Arrangers;
import app.serial.DetailRecord;

public final class BountyPanel extends ItemContainer {
	
	/**
	 * Single shared popup; each showFor call overwrites the previous record's text and targetId.
	 */
	public static BountyPanel instance = new BountyPanel();
	
	LabelView hurtLabel;
	LabelView guildLabel;
	ButtonView claimButton;
	LabelView guardLabel;
	LabelView targetLabel;
	LabelView rewardLabel;
	LabelView levelHint;
	
	Label header;
	int targetId;
	private PacketListener confirmListener;
	
	BountyPanel() {
		// Created once here and reattached whenever claiming is allowed, rather than allocated on
		// each showFor call.
		this.confirmListener = new BountyConfirmListener(this);
		this.setWidth(260);
		this.setArrangement(Arrangers.COLUMN);
		this.setBackground(CachedDrawableView.obtain("simple_border"));
		this.setPadding(10);
		
		this.header = new Label();
		this.header.setTextColor(0xffffCC00);
		this.header.setTextSize(24);
		this.header.setSingleLine();
		this.addChild(this.header);
		
		this.guildLabel = new LabelView("所属帮派:", 0xffffffff, 18);
		this.guildLabel.setFillWidth();
		this.guildLabel.setEllipsis();
		this.addChild(this.guildLabel);
		
		this.targetLabel = new LabelView("押送对象:", 0xffffffff, 18);
		this.targetLabel.setFillWidth();
		this.targetLabel.setEllipsis();
		this.addChild(this.targetLabel);
		
		this.hurtLabel = new LabelView("被劫次数:0/2", 0xffffffff, 18);
		this.hurtLabel.setFillWidth();
		this.hurtLabel.setEllipsis();
		this.addChild(this.hurtLabel);
		
		this.guardLabel = new LabelView("守护好友:", 0xffffffff, 18);
		this.guardLabel.setFillWidth();
		this.guardLabel.setEllipsis();
		this.addChild(this.guardLabel);
		
		this.rewardLabel = new LabelView("劫取获得:", 0xffffffff, 18);
		this.rewardLabel.setFillWidth();
		this.rewardLabel.setEllipsis();
		this.addChild(this.rewardLabel);
		
		this.levelHint = new LabelView("目标等级越低,劫取获得越少", 0xff888888, 18);
		this.levelHint.setFillWidth();
		this.levelHint.setEllipsis();
		this.addChild(this.levelHint);
		
		this.claimButton = new ButtonView("劫取");
		this.claimButton.setFixedSize(80, 36);
		this.claimButton.setPadding(0, 15, 0, 0);
		this.claimButton.setHAlign(HorizontalAlign.Center);
		this.addChild(this.claimButton);
	}
	
	final void showFor(DetailRecord record, int x, int y) {
		// The count field carries the target's id. The confirm listener sends it, and it is
		// compared with the player's own id below.
		this.targetId = record.getCount();
		this.header.setText(record.getName() + " " + record.getWeight() + "级");
		this.guildLabel.setText("所属帮派:" + record.getCaption());
		this.guardLabel.setText("守护好友:" + record.getNote());
		
		StringBuilder sb = new StringBuilder();
		sb.append("@{#ffffffff}");
		sb.append("劫取获得:");
		sb.append("@{#ff00ff00}");
		sb.append(record.getTag());
		this.rewardLabel.setText(sb.toString());
		// Empties the builder so it can be reused for the target line.
		sb.delete(0, sb.length());
		
		// The category indexes EscortPanel's parallel color and name arrays, so the cart name is
		// shown in its own color.
		sb.append("@{#ffffffff}").append("押送对象:").append("@{#")
				.append(EscortPanel.nailColors[record.getCategory()]).append("}")
				.append(EscortPanel.nailNames[record.getCategory()]);
		this.targetLabel.setText(sb.toString());
		this.hurtLabel.setText("被劫次数:" + (int) record.getPriority() + "/2");
		// Five checks disable the button and remove its listener: a priority of 2 (the counter is
		// full), the record's id equal to the player's own, a guard size above zero, a guard depth
		// of zero, or a note equal to the player's first actor name. Only when all of them fail is
		// the confirm listener attached. GuardPanel.refreshGuards applies the same checks, so the
		// two must change together.
		if (record.getPriority() == 2) {
			this.claimButton.setEnabled(false);
			this.claimButton.setListener(null);
		} else if (record.getCount() == GameSession.INSTANCE.getProfile().getId()) {
			this.claimButton.setEnabled(false);
			this.claimButton.setListener(null);
		} else if (GuardManager.instance.getGuard().getSize() > 0) {
			this.claimButton.setEnabled(false);
			this.claimButton.setListener(null);
		} else if (GuardManager.instance.getGuard().getDepth() == 0) {
			this.claimButton.setEnabled(false);
			this.claimButton.setListener(null);
		} else if (record.getNote() != null
				&& record.getNote().equals(
						GameSession.INSTANCE.getProfile().getActors()[0]
								.getName())) {
			this.claimButton.setEnabled(false);
			this.claimButton.setListener(null);
		} else {
			this.claimButton.setEnabled(true);
			this.claimButton.setListener(this.confirmListener);
		}
		
		// Adds the label heights, 30, and the 36-pixel button height. For example, a header and
		// six labels each 25 high give 25+30+150+36 = 241, which the floor below raises to 267.
		int height = this.header.getHeight() + 30 + this.guildLabel.getHeight()
				+ this.targetLabel.getHeight() + this.hurtLabel.getHeight()
				+ this.guardLabel.getHeight() + this.rewardLabel.getHeight()
				+ this.levelHint.getHeight() + 36;
		if (height < 267) {
			height = 267;
		}
		this.setHeight(height);
		// A negative y is clamped to 0 before placement.
		if (y < 0) {
			y = 0;
		}
		// 260 is the panel width, checked against 800 by 480. A panel that would overflow the
		// right edge is right-aligned at x, and one that would overflow the bottom is
		// bottom-aligned at y. For example, x=600, y=300 and height 267 give 860>800 and 567>480,
		// so Right and Bottom are used.
		if (x + 260 > 800) {
			if (height + y > 480) {
				PopupManager.getInstance().setScene(this, x, y,
						HorizontalAlign.Right, VerticalAlign.Bottom);
			} else {
				PopupManager.getInstance().setScene(this, x, y,
						HorizontalAlign.Right, VerticalAlign.Top);
			}
		} else if (height + y > 480) {
			PopupManager.getInstance().setScene(this, x, y,
					HorizontalAlign.Left, VerticalAlign.Bottom);
		} else {
			PopupManager.getInstance().setScene(this, x, y,
					HorizontalAlign.Left, VerticalAlign.Top);
		}
	}
}
