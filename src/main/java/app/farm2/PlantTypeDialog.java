package app.farm2;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import game.ui.WindowPanel;
import game.drawable.CachedDrawableView;

/**
 * Fixed 650x280 dialog with three 190x180 plant type cells: 570 of the width, plus 10 margins at
 * the outer sides.
 */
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

		// The type ids do not follow position: 1 is on the left, 3 in the middle and 2 on the
		// right.
		PlantInfoPanel cell1 = new PlantInfoPanel(screen, (byte) 1);
		cell1.setSize(190, 180);
		cell1.setVerticalAlign(VerticalAlign.Center);
		cell1.setHorizontalAlign(HorizontalAlign.Left);
		// The outer cells get a 10 margin on their outer side only. The middle cell is centred and
		// needs none.
		cell1.setPadding(10, 0, 0, 0);
		cell1.setBackground(CachedDrawableView.obtain("simple_border"));
		container.addChild(cell1);

		PlantInfoPanel cell2 = new PlantInfoPanel(screen, (byte) 3);
		cell2.setBackground(CachedDrawableView.obtain("simple_border"));

		cell2.setSize(190, 180);
		cell2.setVerticalAlign(VerticalAlign.Center);
		cell2.setHorizontalAlign(HorizontalAlign.Center);
		container.addChild(cell2);

		PlantInfoPanel cell3 = new PlantInfoPanel(screen, (byte) 2);
		cell3.setBackground(CachedDrawableView.obtain("simple_border"));

		cell3.setSize(190, 180);
		cell3.setVerticalAlign(VerticalAlign.Center);
		cell3.setHorizontalAlign(HorizontalAlign.Right);
		cell3.setPadding(0, 0, 10, 0);
		container.addChild(cell3);
	}

	final FarmScreen screen;
}
