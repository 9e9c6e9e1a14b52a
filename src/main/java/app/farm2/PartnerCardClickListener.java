package app.farm2;

import app.codec.records.ActorData;
import engine.core.action.Action;
import d.a.listener.PacketListener;

	final class PartnerCardClickListener implements PacketListener {
	final PartnerCard card;
	private final ActorData partner;

	PartnerCardClickListener(PartnerCard card, ActorData partner) {
		this.card = card;
		this.partner = partner;
	}

	@Override
	public final void onPacket(Action event) {
		// The partner is stored on the screen before requestPlantInfo asks for the plant info of this
		// action type and partner. Only the popup closes; the plant panel stays open.
		this.card.parent.owner.owner.setSelectedPartner(this.partner);
		FarmScreen.requestPlantInfo(this.card.parent.owner.owner,
				this.card.parent.owner.owner.plantId,
				this.partner.getId());
		this.card.parent.close();
		event.consume();
	}
}
