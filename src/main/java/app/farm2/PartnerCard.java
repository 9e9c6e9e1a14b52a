package app.farm2;

import app.codec.records.ActorData;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.image.cache.BitmapStore;
import app.ui.draw.RoundedRectBox;
import app.widget.ItemContainer;
import app.widget.Label;
import ui.widget.Component;

/**
 * List row for one partner: a 64x64 icon on the left, the name at the top and the level and
 * profession at the bottom.
 */
final class PartnerCard extends ItemContainer {
	final PartnerPopup parent;

	PartnerCard(PartnerPopup paramPartnerPopup, ActorData partner) {
		super();
		this.parent = paramPartnerPopup;

		setWidthPercent(98);
		setHorizontalAlign(HorizontalAlign.Center);
		// A height of 74 fits the 64-high icon with 5 spare above and below.
		setHeight(74);
		setBackground(new RoundedRectBox(0,
				-15577010));
		setPadding(0, 10, 0, 0);

		Component localComponent = new Component();
		localComponent.setSize(64, 64);
		localComponent.setVerticalAlign(VerticalAlign.Center);
		localComponent.setPadding(5, 0, 0, 0);
		localComponent.setBackground(new BitmapOverlay(BitmapStore
				.getThumb(partner.getIconId())));
		addChild(localComponent);

		Label localLabel1 = new Label(partner.getName(), -1, 20);
		localLabel1.setSingleLine();
		// Left margin 74 = 5 icon margin + 64 icon width + 5 gap, so the labels clear the icon.
		localLabel1.setPadding(74, 10, 0, 0);
		addChild(localLabel1);

		Label localLabel2 = new Label(partner.getLevel() + "级  "
				+ ActorData.getJobName((int) partner.getType()), -1, 20);
		localLabel2.setSingleLine();
		localLabel2.setVAlign(VerticalAlign.Bottom);
		localLabel2.setPadding(74, 0, 0, 10);
		addChild(localLabel2);

		setOnClick(new PartnerCardClickListener(this, partner));
	}
}
