/*
 * Runs on a long press on a gem cell, or as the tip popup's action. It first dismisses the popup.
 * Then, when the cell holds a unit with an item, it passes the cell's renderer to the panel's
 * callback if one is set, and closes the panel.
 */
package app.craft;

import app.blocks2.Enchantment;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.popup.PopupManager;
import app.ui.draw.UnitIconRenderer;
import com.bridatro.logging.Logger;
import ui.widget.Component;

final class GemUseListener implements PacketListener {

	final TreasureGemPanel owner;
	private Component cell;

	GemUseListener(TreasureGemPanel owner, Component cell) {
		this.owner = owner;
		this.cell = null;
		this.cell = cell;
	}

	@Override
	public final void onPacket(Action action) {
		PopupManager.getInstance().dismiss();
		if(cell.getRenderer() != null){
			UnitIconRenderer viewer = (UnitIconRenderer) this.cell.getRenderer();
			Enchantment unit = viewer.getUnit();
			if (unit != null && unit.getItem() != null) {
				Logger.debug("ItemGrid pos:" + (int) unit.getExtra());
				
				if(owner.callback != null){
					owner.callback.onItemSelected(viewer);
				}
				owner.close();
			}
		}
		
	}
}
