/*
 * Builds a bordered panel for a SkillPanel as one column. The first row is a fragment count label
 * between a title and a unit label, and below it sits an area of eight square cells. Every cell
 * uses SkillPanel's cell background, reacts to action code 2 through MergeAction, and handles
 * dragging through SealSendAction, which shows an item tooltip. The constructor creates all
 * widgets, and the count label and the cell array are kept in fields.
 */
package game.ui.sealhunt;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import ui.widget.Component;
import ui.layout.Arrangers;
import app.ui.draw.RoundedRectBox;
import game.drawable.CachedDrawableView;

final class HuntPanel extends ItemContainer {
	final SkillPanel screen;
	ItemContainer slotGrid = null;
	Label charmCountLabel = null;
	Component[] slots = null;

	HuntPanel(SkillPanel screen) {
		this.screen = screen;
		this.setMargin(10);
		this.setBackground(CachedDrawableView.obtain("complex_border"));
		ItemContainer content = new ItemContainer();
		content.setup();
		content.setArranger(Arrangers.COLUMN);
		content.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
		content.fillParent();
		content.setMargin(10);
		ItemContainer countRow = new ItemContainer();
		countRow.setArranger(Arrangers.ROW);
		countRow.setFillWidth();
		countRow.setSpacing(40);
		countRow.setHeight(40);
		Label titleLabel = new Label("咒印碎片:", -1310465, 20);
		titleLabel.setVAlign(VerticalAlign.Center);
		countRow.dispatchEvent(titleLabel);
		// Starts with fixed text, and its width is fixed at 120 pixels on a rounded box.
		this.charmCountLabel = new Label("10086", -1, 18);
		this.charmCountLabel.setWidth(120);
		this.charmCountLabel.setVAlign(VerticalAlign.Center);
		this.charmCountLabel.setBackground(new RoundedRectBox(-16777216, -15577010));
		countRow.dispatchEvent(this.charmCountLabel);
		Label unitLabel = new Label("个", -1310465, 18);
		unitLabel.setWidth(18);
		unitLabel.setHAlign(HorizontalAlign.Right);
		unitLabel.setVAlign(VerticalAlign.Center);
		countRow.dispatchEvent(unitLabel);
		content.dispatchEvent(countRow);
		this.slotGrid = new ItemContainer();
		this.slotGrid.setFillWidth();
		// Eight cells, one for each case of the alignment switch below.
		this.slots = new Component[8];

		for (int i = 0; i < 8; i++) {
			this.slots[i] = new Component();
			this.slots[i].init();
			this.slots[i].setBackground(SkillPanel.cellBackground);
			this.slots[i].setSize(66, 66);
			this.slots[i].setAction((short) 2, new MergeAction(this.slots[i]));
			this.slots[i].setDragListener(new SealSendAction(this.slots[i]));
			// Alignment places the cells around the edges of the area: three along the top, one at
			// each side of the middle row and three along the bottom, so the centre stays empty.
			switch (i) {
				case 0 -> this.slots[i].setAlign(HorizontalAlign.Left, VerticalAlign.Top);
				case 1 -> this.slots[i].setAlign(HorizontalAlign.Center, VerticalAlign.Top);
				case 2 -> this.slots[i].setAlign(HorizontalAlign.Right, VerticalAlign.Top);
				case 3 -> this.slots[i].setAlign(HorizontalAlign.Left, VerticalAlign.Center);
				case 4 -> this.slots[i].setAlign(HorizontalAlign.Right, VerticalAlign.Center);
				case 5 -> this.slots[i].setAlign(HorizontalAlign.Left, VerticalAlign.Bottom);
				case 6 -> this.slots[i].setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
				case 7 -> this.slots[i].setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
			}

			this.slotGrid.dispatchEvent(this.slots[i]);
		}

		content.dispatchEvent(this.slotGrid);
		this.dispatchEvent(content);
	}
}
