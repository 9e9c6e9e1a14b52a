/*
 * One row of the friend list: a top-aligned, 26-pixel-high name label above a centred divider, 95%
 * wide and 4 pixels high, along the bottom; setText replaces only the label text.
 */
package app.friend.menu;

import game.ui.DividerDecoration;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.TextLabel;
import ui.widget.Component;

final class FriendItem extends ItemContainer {
	private TextLabel nameLabel = null;
	
	public FriendItem() {
		nameLabel = new TextLabel("", -1, 20);
		nameLabel.fillWidth();
		nameLabel.setVerticalAlign(VerticalAlign.Top);
		nameLabel.setHeight(26);
		initLayout();
		addChild(nameLabel);

		Component divider = new Component();
		divider.setWidthPercent(95);
		divider.setHeight(4);
		divider.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
		divider.setDrawable(new DividerDecoration(4, 8));
		addChild(divider);
	}

	public final void setText(String text) {
		nameLabel.setText(text);
	}
}
