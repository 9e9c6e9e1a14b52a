/*
 * A centred, top-priority window that holds a scrolling list of PartnerCard rows;
 * PartnerSelectListener shows it and then calls refreshPartners to rebuild the list.
 */
package app.farm2;

import game.ui.WindowPanel;
import app.widget.Priority;
import app.widget.ScrollList;
import game.session.GameSession;
import app.codec.records.ActorData;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;

final class PartnerPopup extends WindowPanel {
	final PlantPanel owner;
	ScrollList partnerList;

	PartnerPopup(PlantPanel owner) {
		super();
		this.owner = owner;
		setTitle("选择伙伴");
		setSizePercent(35, 75);
		setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		setPriority(Priority.top);

		this.partnerList = new ScrollList();
		this.partnerList.matchParent();
		this.partnerList.setScrollBarVisible(false);
		setContent(this.partnerList);
	}

	final void refreshPartners() {
		this.partnerList.removeAllChildren();
		ActorData[] partners = GameSession.INSTANCE.getProfile().getPartners();
		int i = 0;
		// The pre-increment starts at index 1, so partners[0] never gets a card, and the reference
		// check drops the partner already selected on the screen.
		while (++i < partners.length)
			if (partners[i] != this.owner.owner.selectedPartner)
				this.partnerList.addItem(new PartnerCard(this, partners[i]));
	}
}
