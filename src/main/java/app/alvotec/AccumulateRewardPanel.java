/*
 * Builds one column of the accumulated-login reward row, taking a fifth of the parent's width. The
 * column holds a title naming the required count, a 40×40 icon whose click shows the detail text,
 * and a claim button that starts inactive. The owner fills the column through setIcon, clearIcon
 * and setText, and enables claimButton directly. The two listeners read day, text and claimButton
 * back from this panel only when clicked.
 */
package app.alvotec;

import d.a.listener.PacketListener;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import client.ui.loginreward.LoginRewardPanel;
import ui.widget.Component;

public final class AccumulateRewardPanel extends ItemContainer {
    private Component iconButton;
    private String text;
    Label titleLabel;
    public ButtonView claimButton;
    final LoginRewardPanel owner;
    /**
     * Title counts indexed by day, so the constructor needs i in 0–4 or this lookup throws.
     */
    private byte[] amounts = { 5, 15, 25, 35, 45 };
    /**
     * Field initializers run before the constructor body, so both listeners receive this before
     * owner and day are set; they read those fields only at click time.
     */
    PacketListener detailListener = new AccumulateDetailListener(this);
    final PacketListener claimListener = new AccumulateClaimListener(this);
    byte day;

    public AccumulateRewardPanel(LoginRewardPanel owner, byte i) {
	super();
	this.owner = owner;
	this.day = i;
	setWidthPercent(20);
	fillHeight();
	// Example: i = 2 reads amounts[2] = 25 and puts it between the fixed prefix and suffix of the
	// title.
	this.titleLabel = new Label(new StringBuilder().append("累积").append(this.amounts[i])
		.append("次").toString(), -1048321, 18);
	this.titleLabel.wrapHeight();
	this.titleLabel.setLayoutAlign(HorizontalAlign.Center);
	this.titleLabel.setTextAlign(HorizontalAlign.Center);
	this.titleLabel.setTextAlign(VerticalAlign.Center);
	dispatchEvent(this.titleLabel);
	this.iconButton = new Component();
	this.iconButton.setSize(40, 40);
	this.iconButton.setAnchor(HorizontalAlign.Center, VerticalAlign.Center);
	this.iconButton.setListener(this.detailListener);
	dispatchEvent(this.iconButton);
	this.claimButton = new ButtonView("领取", -1, 18);
	this.claimButton.setSize(80, 32);
	this.claimButton.setListener(this.claimListener);
	this.claimButton.setLayoutAlign(HorizontalAlign.Center);
	this.claimButton.setLayoutAlign(VerticalAlign.Bottom);
	this.claimButton.setMargin(0, 0, 0, 5);
	// Inactive until the owner enables it, so a click before then is consumed without sending a
	// claim.
	this.claimButton.setActive(false);
	dispatchEvent(this.claimButton);
    }

    public final void setIcon(BitmapOverlay overlay) {
	this.iconButton.setBackground(overlay);
    }

    public final void setText(String string) {
	this.text = string;
    }

    public final void clearIcon() {
	// Removes only the image; iconButton keeps its listener, so clicks still open the detail text.
	this.iconButton.setBackground((Overlay) null);
    }

    public final String getText() {
	return this.text;
    }
}
