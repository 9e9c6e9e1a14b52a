/*
 * Handles a long press on an item grid cell, and is also the action handed to the tip popup: it
 * reads the unit from the cell's icon renderer. When that unit holds an item, it sends the item to
 * the server in an outgoing packet with opcode 16435 and subcode 1. It then dismisses the current
 * popup.
 */
package app.craft;

import app.blocks2.Enchantment;
import app.blocks2.Item;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.popup.PopupManager;
import app.ui.draw.UnitIconRenderer;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import com.bridatro.logging.Logger;
import ui.widget.Component;

final class CombineActionListener implements PacketListener {

	final ItemGridPanel owner;
	private Component cell;

	CombineActionListener(ItemGridPanel owner, Component cell) {
		this.owner = owner;
		this.cell = null;
		this.cell = cell;
	}

	@Override
	public final void onPacket(Action action) {
		// The cast relies on the cell having a UnitIconRenderer; ItemGridPanel.buildGrid gives
		// every one of its cells one.
		Enchantment unit = ((UnitIconRenderer) this.cell.getRenderer()).getUnit();
		if (unit != null && unit.getItem() != null) {
			Logger.debug("ItemGrid pos:" + (int) unit.getExtra());
			// 向服务器发送该物品的请求
			ConnectionHelper.sendWithValue((short) 16435, (short) 16435);
			Packet packet = Packet.newOutgoing((short) 16435);
			packet.setSubcode((short) 1);
			Item item = unit.getItem();
			// The item's flags are cleared and set to 2 before writeBody, so the body is written
			// with only that flag added.
			item.clearFlags();
			item.addFlags(2);
			packet.writeBody(item);
			GameEngine.getInstance().getConnection().send(packet);
		}
		
		// This runs whether or not a packet was sent, so an empty cell still closes the popup.
		PopupManager.getInstance().dismiss();

	}
}
