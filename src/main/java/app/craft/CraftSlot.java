/*
 * Material slot of CraftScreen: a 46×46 selectable container with a count label in its
 * bottom-right corner. Its item, requiredCount and material fields are written by
 * CraftScreen.onClose and cleared by onRegistered.
 */
package app.craft;

import app.blocks2.Item;
import app.overlay.shape.FillOverlay;
import app.data3.SizedRecord;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import game.drawable.CachedDrawableView;

final class CraftSlot extends ItemContainer {

	Item item;
	byte requiredCount;
	SizedRecord material;
	Label countLabel;
	final CraftScreen screen;

	/**
	 * 构造函数
	 * 
	 * @param screen 所属屏幕
	 */
	CraftSlot(CraftScreen screen) {
		super();
		this.screen=screen;
		setPreferredSize(46, 46);
		setPadding(15, 5, 0, 0);
		setBackground(CachedDrawableView.obtain("gird_normal", "grid_select"));
		setSelectable();
		countLabel = new Label();
		countLabel.setFontSize(16);
		countLabel.setTextColor(0xFFFFFFFF);
		countLabel.setShadow();
		// The opaque black fill sits behind the white, shadowed "owned/required" text that onClose
		// writes.
		countLabel.setBackground(new FillOverlay(0xFF000000));
		countLabel.setAutoSize();
		countLabel.setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
		countLabel.setMargin(0, 0, 3, 3);
		dispatchEvent(countLabel);
	}
}
