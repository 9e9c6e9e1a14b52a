/*
 * Lays out a full-width, 75-pixel column for one day's gift: a centred title naming the day, above
 * an inner row with a detail icon at the left and a claim button at the right. setText stores the
 * text that the icon's listener passes to the owner. The claim listener sends this panel's day.
 * claimButton is public and starts inactive, so the owner decides when a claim request can be
 * sent.
 */
package app.alvotec;

import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import ui.layout.Arrangers;
import client.ui.loginreward.LoginRewardPanel;
import ui.widget.Component;

public final class DayGiftPanel extends ItemContainer {
    Label titleLabel;
    public Component detailIcon;
    private String text;
    public ButtonView claimButton;
    final LoginRewardPanel owner;
    /**
     * Day names indexed by day, so b must be 0–4 or building the title throws.
     */
    private String[] dayNames = { "一", "二", "三", "四", "五" };
    PacketListener detailListener = new DayGiftDetailListener(this);
    final PacketListener claimListener = new DayGiftClaimListener(this);
    byte day;

    public DayGiftPanel(LoginRewardPanel owner, byte b) {
	super();
	this.owner = owner;
	this.day = b;
	this.fillWidth();
	this.setHeight(75);
	setLayout(Arrangers.COLUMN);
	// Example: b = 0 places dayNames[0] between the fixed prefix and suffix of the title.
	this.titleLabel = new Label(new StringBuilder().append("第").append(this.dayNames[this.day])
		.append("天礼包").toString(), -1048321, 18);
	this.titleLabel.setTextAlign(HorizontalAlign.Center);
	this.titleLabel.setTextAlign(VerticalAlign.Center);
	this.titleLabel.wrapHeight();
	this.titleLabel.setLayoutAlign(HorizontalAlign.Center);
	this.titleLabel.setMargin(0, 3, 0, 0);
	dispatchEvent(this.titleLabel);
	// Inner row that places the icon and the claim button side by side below the title, using 46%
	// of the panel's height.
	ItemContainer itemContainer = new ItemContainer();
	itemContainer.fillWidth();
	itemContainer.setHeightPercent(46);
	itemContainer.setLayout(Arrangers.ROW);
	dispatchEvent(itemContainer);
	this.detailIcon = new Component();
	this.detailIcon.setSize(40, 40);
	this.detailIcon.setAnchor(HorizontalAlign.Left, VerticalAlign.Center);
	this.detailIcon.setMargin(15, 0, 0, 0);
	this.detailIcon.setListener(this.detailListener);
	itemContainer.dispatchEvent(this.detailIcon);
	this.claimButton = new ButtonView("领取", -1, 18);
	this.claimButton.setSize(80, 32);
	this.claimButton.setMargin(0, 0, 10, 0);
	this.claimButton.setListener(this.claimListener);
	this.claimButton.setLayoutAlign(HorizontalAlign.Right);
	this.claimButton.setLayoutAlign(VerticalAlign.Center);
	this.claimButton.setActive(false);
	itemContainer.dispatchEvent(this.claimButton);
    }

    public final void setText(String string) {
	this.text = string;
    }

    public final String getText() {
	return this.text;
    }
}
