/*
 * A 120 by 140 column cell for one item: an icon slot on the grid background, then name, price and
 * stat labels stacked under it. The four parts are package-visible fields, and nothing in this
 * class sets their content. clearContent empties all four without removing them, so the cell keeps
 * its layout when it is reused.
 */
package app.craft;

import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.widget.ItemContainer;
import app.widget.Label;
import game.drawable.CachedDrawableView;
import ui.layout.Arrangers;
import ui.layout.Backgrounds;
import ui.widget.Component;

final class ItemInfoCell extends ItemContainer {

	final GemPage owner;
	Component iconCell;
	Label nameLabel;
	Label priceLabel;
	Label statLabel;

	private ItemInfoCell(GemPage owner) {
		this.owner = owner;
		this.setSize(120, 140);
		this.setBackground(Backgrounds.PANEL);
		this.setArranger(Arrangers.COLUMN);
		this.iconCell = new Component();
		this.iconCell.setSize(46, 46);
		this.iconCell.setHAlign(HorizontalAlign.Center);
		this.iconCell.setOverlay(CachedDrawableView.obtain("gird_normal"));
		this.nameLabel = new Label("", -1, 18);
		this.nameLabel.setHAlign(HorizontalAlign.Center);
		this.nameLabel.setPadding(0, 5, 0, 0);
		this.priceLabel = new Label("", -13172992, 18);
		this.priceLabel.setHAlign(HorizontalAlign.Center);
		this.priceLabel.setPadding(0, 5, 0, 0);
		this.statLabel = new Label("", -13172992, 18);
		this.statLabel.setHAlign(HorizontalAlign.Center);
		this.statLabel.setPadding(0, 5, 0, 0);
		this.dispatchEvent(this.iconCell);
		this.dispatchEvent(this.nameLabel);
		this.dispatchEvent(this.priceLabel);
		this.dispatchEvent(this.statLabel);
	}

	public final void clearContent() {
		this.iconCell.setRenderer((Overlay) null);
		this.nameLabel.setText("");
		this.priceLabel.setText("");
		this.statLabel.setText("");
	}

	/**
	 * The flag is not used; this constructor only calls the private one.
	 */
	ItemInfoCell(GemPage owner, byte flag) {
		this(owner);
	}
}
