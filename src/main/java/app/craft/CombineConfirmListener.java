/*
 * Handles a click on an item grid cell. When the cell's renderer holds a unit with an item, it
 * opens the item tip popup anchored to that cell, with a CombineActionListener for the same owner
 * and cell as the popup's action.
 */
package app.craft;

import app.blocks2.Enchantment;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.ui.draw.UnitIconRenderer;
import ui.widget.Component;

final class CombineConfirmListener implements PacketListener {

	final ItemGridPanel owner;
	private Component cell;

	CombineConfirmListener(ItemGridPanel owner, Component cell) {
		this.owner = owner;
		this.cell = null;
		this.cell = cell;
	}

	@Override
	public final void onPacket(Action action) {
		Enchantment unit = ((UnitIconRenderer) this.cell.getRenderer()).getUnit();
		if (unit != null && unit.getItem() != null) {
			ItemTipPopup.getInstance().showFor(this.cell, "合成",
					new CombineActionListener(this.owner, this.cell));
		}
	}
}
