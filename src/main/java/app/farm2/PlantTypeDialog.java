/*
 * A fixed-size 650x280 dialog that offers three PlantInfoPanel cells for the given FarmScreen,
 * each built with its own byte value. requestShow is called at the start of construction, before
 * any size, title or content is set.
 */
package app.farm2;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import game.ui.WindowPanel;
import game.drawable.CachedDrawableView;

final class PlantTypeDialog extends WindowPanel {
	PlantTypeDialog(FarmScreen screen) {
		super();
		this.screen = screen;

		requestShow();
		setSize(650, 280);
		setTitle("选择种植类型");
		setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		setPadding(10, 15, 10, 15);
		setFrame(CachedDrawableView.obtain("complex_border"));

		ItemContainer container = new ItemContainer();
		container.matchParent();
		container.setBackground(CachedDrawableView.obtain("bg_color"));
		container.setInset(5);
		setContent(container);

		// Each cell is 190 wide, so the three take 570 of the width; the side cells add 10 pixels
		// of padding toward the edges, and the middle cell is centred.
		PlantInfoPanel leftCell = new PlantInfoPanel(screen, (byte) 1);
		leftCell.setSize(190, 180);
		leftCell.setVerticalAlign(VerticalAlign.Center);
		leftCell.setHorizontalAlign(HorizontalAlign.Left);
		leftCell.setPadding(10, 0, 0, 0);
		leftCell.setBackground(CachedDrawableView.obtain("simple_border"));
		container.addChild(leftCell);

		// The middle cell gets value 3 and the right cell value 2, so the on-screen order is 1, 3,
		// 2.
		PlantInfoPanel middleCell = new PlantInfoPanel(screen, (byte) 3);
		middleCell.setBackground(CachedDrawableView.obtain("simple_border"));

		middleCell.setSize(190, 180);
		middleCell.setVerticalAlign(VerticalAlign.Center);
		middleCell.setHorizontalAlign(HorizontalAlign.Center);
		container.addChild(middleCell);

		PlantInfoPanel rightCell = new PlantInfoPanel(screen, (byte) 2);
		rightCell.setBackground(CachedDrawableView.obtain("simple_border"));

		rightCell.setSize(190, 180);
		rightCell.setVerticalAlign(VerticalAlign.Center);
		rightCell.setHorizontalAlign(HorizontalAlign.Right);
		rightCell.setPadding(0, 0, 10, 0);
		container.addChild(rightCell);
	}

	final FarmScreen screen;
}
