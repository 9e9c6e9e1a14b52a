/*
 * Builds one clickable row for a partner in the PartnerPopup list. The row has a 64x64 thumbnail
 * on the left and two single-line labels to its right, with the name at the top and the level plus
 * job name at the bottom. Clicking hands the card and the partner to PartnerCardClickListener.
 */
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

final class PartnerCard extends ItemContainer {
	final PartnerPopup parent;

	PartnerCard(PartnerPopup popup, ActorData partner) {
		super();
		this.parent = popup;

		setWidthPercent(98);
		setHorizontalAlign(HorizontalAlign.Center);
		setHeight(74);
		setBackground(new RoundedRectBox(0,
				-15577010));
		setPadding(0, 10, 0, 0);

		Component icon = new Component();
		icon.setSize(64, 64);
		icon.setVerticalAlign(VerticalAlign.Center);
		icon.setPadding(5, 0, 0, 0);
		icon.setBackground(new BitmapOverlay(BitmapStore
				.getThumb(partner.getIconId())));
		addChild(icon);

		Label nameLabel = new Label(partner.getName(), -1, 20);
		nameLabel.setSingleLine();
		// A left padding of 74 clears the icon: its 5 px padding plus its 64 px width is 69, which
		// leaves a 5 px gap.
		nameLabel.setPadding(74, 10, 0, 0);
		addChild(nameLabel);

		Label levelLabel = new Label(partner.getLevel() + "级  "
				+ ActorData.getJobName((int) partner.getType()), -1, 20);
		levelLabel.setSingleLine();
		levelLabel.setVAlign(VerticalAlign.Bottom);
		levelLabel.setPadding(74, 0, 0, 10);
		addChild(levelLabel);

		setOnClick(new PartnerCardClickListener(this, partner));
	}
}
