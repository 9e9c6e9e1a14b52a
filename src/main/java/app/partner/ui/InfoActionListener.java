package app.partner.ui;

import app.codec.records.ActorData;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class InfoActionListener implements PacketListener {

	final app.partner.ui.MemberInfoPanel MemberInfoPanel_this;
	private final ActorData state;

	InfoActionListener(MemberInfoPanel MemberInfoPanel_this,ActorData member) {
	    this.MemberInfoPanel_this=MemberInfoPanel_this;
	    this.state = member;
	}

	/**
	 * Copies all five fields of the clicked member into normalPartner before calling sendTransfer,
	 * because sendTransfer is handed normalPartner's serial. The picker window is then closed and
	 * the click consumed.
	 */
	@Override
	public final void onPacket(Action action) {
	    MemberInfoPanel_this.PartnerDialog_this.normalPartner.setActorId(this.state.getId());
	    MemberInfoPanel_this.PartnerDialog_this.normalPartner.setWeight(this.state.getIconId());
	    MemberInfoPanel_this.PartnerDialog_this.normalPartner.setScore(this.state.getLevel());
	    MemberInfoPanel_this.PartnerDialog_this.normalPartner.setName(this.state.getName());
	    MemberInfoPanel_this.PartnerDialog_this.normalPartner.setRank(this.state.getGrade());
	    MemberInfoPanel_this.PartnerDialog_this.sendTransfer(MemberInfoPanel_this.PartnerDialog_this.vipPartner.getActorId(),
	    		MemberInfoPanel_this.PartnerDialog_this.normalPartner.getActorId());
	    MemberInfoPanel_this.PartnerDialog_this.pickerWindow.close();
	    action.consume();
	}
	
}
