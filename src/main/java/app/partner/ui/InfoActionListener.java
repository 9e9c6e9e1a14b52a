/*
 * Click handler for one MemberInfoPanel: it copies the clicked member into the dialog's
 * normalPartner, sends a transfer between vipPartner and that member, closes the picker and
 * consumes the click.
 */
package app.partner.ui;

import app.codec.records.ActorData;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class InfoActionListener implements PacketListener {

	final app.partner.ui.MemberInfoPanel panel;
	private final ActorData member;

	InfoActionListener(MemberInfoPanel panel,ActorData member) {
	    this.panel=panel;
	    this.member = member;
	}

	@Override
	public final void onPacket(Action action) {
	    panel.dialog.normalPartner.setActorId(this.member.getId());
	    panel.dialog.normalPartner.setWeight(this.member.getIconId());
	    panel.dialog.normalPartner.setScore(this.member.getLevel());
	    panel.dialog.normalPartner.setName(this.member.getName());
	    panel.dialog.normalPartner.setRank(this.member.getGrade());
	    // normalPartner's id is set above, before it is read here as the second argument.
	    panel.dialog.sendTransfer(panel.dialog.vipPartner.getActorId(),
	    		panel.dialog.normalPartner.getActorId());
	    panel.dialog.pickerWindow.close();
	    action.consume();
	}
	
}
