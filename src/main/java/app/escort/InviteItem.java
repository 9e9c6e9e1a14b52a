/*
 * One friend row: four label cells matching FriendPanel's column headers, and an invite button on
 * the right. FriendPanel.loadFriends fills data and the cells. The button runs InviteSendListener,
 * which reuses this row's cancelListener for the waiting panel's cancel button.
 */
package app.escort;

import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import ui.layout.Arrangers;
import app.codec.records.ItemDetails;

final class InviteItem extends ItemContainer {
	
	final FriendPanel outer;
	
	ButtonView inviteButton;
	
	ItemDetails data;
	Label[] slots;
	private PacketListener inviteListener;
	/**
	 * Package-visible so InviteSendListener can attach it. It reads data only when it runs, so it
	 * can be created before data is set.
	 */
	PacketListener cancelListener;
	
	InviteItem(final FriendPanel panel) {
		this.cancelListener = new InviteCancelListener(this);
		// Sized from TITLES so each header column has a matching cell.
		this.slots = new Label[FriendPanel.TITLES.length];
		this.inviteListener = new InviteSendListener(this);
		
		this.outer = panel;
		this.setSizePercent(100, 15);
		
		this.inviteButton = new ButtonView("邀请");
		this.inviteButton.setFixedSize(86, 26);
		this.inviteButton.setListener(this.inviteListener);
		this.inviteButton.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
		this.inviteButton.setPadding(0, 0, 5, 0);
		this.addChild(this.inviteButton);
		
		ItemContainer cont = new ItemContainer();
		cont.setFillParent();
		cont.setPadding(5, 0, 0, 0);
		cont.setArrangement(Arrangers.ROW);
		this.addChild(cont);
		
		for (int i = 0; i < this.slots.length; ++i) {
			this.slots[i] = new Label("", 0xffffffff, 18);
			this.slots[i].setSizePercent(15, 100);
			this.slots[i].setHAlign(HorizontalAlign.Center);
			cont.addChild(this.slots[i]);
		}
	}
}
