/*
 * Builds one clickable row for the partner dialog: a 64 by 64 thumbnail of the member, the name at
 * the top and a level plus job line at the bottom. Clicks are handled by an InfoActionListener
 * bound to this member.
 */
package app.partner.ui;

import app.codec.records.ActorData;
import app.image.cache.BitmapStore;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.ui.draw.RoundedRectBox;
import app.widget.ItemContainer;
import app.widget.Label;

final class MemberInfoPanel extends ItemContainer {
   
	final app.partner.ui.PartnerDialog dialog;

	MemberInfoPanel(app.partner.ui.PartnerDialog dialog, ActorData member) {
    this.dialog=dialog;
    ui.widget.Component icon = null;
    this.setHeight(98);
    this.setHAlign(HorizontalAlign.Center);
    this.setWidthPercent(74);
    this.setBackground(new RoundedRectBox(0, -15577010));
    this.setMargin(0, 10, 0, 0);
    icon = new ui.widget.Component();
    icon.setSize(64, 64);
    icon.setVAlign(VerticalAlign.Center);
    icon.setMargin(5, 0, 0, 0);
    icon.setBackground(new BitmapOverlay(BitmapStore.getThumb(member.getIconId())));
    this.addChild(icon);
    Label nameLabel = new Label(member.getName(), -1, 20);
    nameLabel.setBold();
    // The 74 px left margin clears the icon: 5 px icon margin plus 64 px icon plus a 5 px gap.
    nameLabel.setMargin(74, 10, 0, 0);
    this.addChild(nameLabel);
    // The job name here is looked up from the grade.
    Label levelLabel = new Label(member.getLevel() + "级  " + ActorData.getJobName((int)member.getGrade()), -1, 20);
    levelLabel.setBold();
    levelLabel.setVAlign(VerticalAlign.Bottom);
    levelLabel.setMargin(74, 0, 0, 10);
    this.addChild(levelLabel);
    this.setListener(new InfoActionListener(this, member));
 }
}
