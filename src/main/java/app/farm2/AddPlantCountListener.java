/*
 * Handles the add-count button of PlantPanel. It builds a request with code 1539, subcode 9 and
 * flags 1 that carries only the screen's current plantId, sends it over the game connection, then
 * calls ConnectionHelper.sendWithValue with 1539 and 1540.
 */
package app.farm2;

import app.farm.FarmRequest;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import com.bridatro.logging.Logger;
import engine.core.action.Action;
import d.a.network.Packet;
import d.a.listener.PacketListener;

final class AddPlantCountListener implements PacketListener {
	final PlantPanel panel;

	AddPlantCountListener(PlantPanel panel) {
		this.panel = panel;
	}

	/**
	 * 增加次数
	 */
	@Override
	public final void onPacket(Action event) {
		Logger.debug("购买种植次数");
		Packet packet = Packet.newOutgoing((short) 1539);
		packet.setSubcode((short) 9);
		FarmRequest request = new FarmRequest();
		request.setPlantId(this.panel.owner.plantId);
		request.setFlags(1);
		packet.writeBody(request);
		GameEngine.getInstance().getConnection().send(packet);
		ConnectionHelper.sendWithValue((short) 1539, (short) 1540);
		// A null event is allowed here; the request has already been sent either way.
		if (event != null)
			event.consume();
	}
}
