/*
 * Handles a click on a gem grid cell. When the cell has a renderer whose unit holds an item, it
 * opens the item tip popup on that cell, with a GemUseListener for the same panel and cell as its
 * action.
 */
package app.craft;

import app.blocks2.Enchantment;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.ui.draw.UnitIconRenderer;
import ui.widget.Component;

final class GemConfirmUseListener implements PacketListener {

	final TreasureGemPanel owner;
	private Component cell;

	GemConfirmUseListener(TreasureGemPanel owner, Component cell) {
		this.owner = owner;
		this.cell = null;
		this.cell = cell;
	}

	@Override
	public final void onPacket(Action action) {
		if(cell.getRenderer() != null){
			Enchantment unit = ((UnitIconRenderer) this.cell.getRenderer()).getUnit();
			if (unit != null && unit.getItem() != null) {
				ItemTipPopup.getInstance().showFor(this.cell, "使用",
						new GemUseListener(this.owner, this.cell));
			}
		}
	
	}
}
