package app.formation;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import game.drawable.CachedDrawableView;
import ui.layout.Arrangers;
import ui.widget.Component;

/** 阵型面板: 一侧8个格子, 另一侧9个格子*/
final class SkillBarPanel extends ItemContainer {
	/**
	 * Nine formation cells and eight reserve cells, created once in the constructor and never
	 * resized.
	 */
	Component[] slots;
	Component[] reserveSlots;
	final FormationPanel owner;
	Label label;
	
	/**
	 * Reads owner.selectFrame, so the owning FormationPanel must have it set before constructing
	 * this panel.
	 */
	SkillBarPanel(FormationPanel screen) {
		this.slots = new Component[9];
		this.reserveSlots = new Component[8];
		this.label = null;
		this.owner = screen;
		// init status panel
		detach();
		setBorderWidth(5);
		setBackground(CachedDrawableView.obtain("simple_border"));

		// The left FLOW box holds the eight reserve cells; the right wrap box holds the nine cells.
		ItemContainer box = new ItemContainer(Arrangers.FLOW);
		box.setSize(180, 340);
		box.setOffset(0, 5);
		box.setAlign(HorizontalAlign.Left, VerticalAlign.Top);
		// init reserve slot grid
		for (int i = 0; i < 8; i++) {
			reserveSlots[i] = new Component();
			reserveSlots[i].setSize(80, 80);
			reserveSlots[i].setPosition(5, 3);
			reserveSlots[i].setInteractive();
			reserveSlots[i].setOverlay(new SlotRenderer());
			reserveSlots[i].setBackground(owner.selectFrame);
			// Both grids use action id 1 with SlotSwapAction, so a drag between the two grids
			// swaps their renderers.
			reserveSlots[i].setAction((short) 1,
					new SlotSwapAction(reserveSlots[i]));
			reserveSlots[i].setDragListener(new FormationTipAction(reserveSlots[i]));

			box.dispatchEvent(reserveSlots[i]);
		}
		this.addChild(box);
		
		box = new ItemContainer(Arrangers.FLOW);
		box.setSize(300, 300);
		box.setAlign(HorizontalAlign.Right, VerticalAlign.Top);
		box.setPadding(0, 20, 0, 0);
		// init slot box
		for (int i = 0; i < 9; i++) {
			slots[i] = new Component();
			slots[i].setSize(90, 90);
			slots[i].setBorderWidth(4);
			slots[i].setSpacing(5);
			slots[i].setInteractive();
			slots[i].setOverlay(new SlotRenderer());
			slots[i].setAction((short) 1, new SlotSwapAction(slots[i]));
			slots[i].setDragListener(new FormationTipAction(slots[i]));
			
			box.dispatchEvent(slots[i]);
		}
		this.addChild(box);
		
		// init status label
		label = new Label("", -16721712, 16);
		label.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
		addChild(label);
	}
}
