/*
 * Sends the confirm-planting request (code 1539, subcode 3, flags 7), built from the screen's
 * plantId, selected plot and selected partner, and then closes the plant panel. Unlike the
 * add-count request, it also carries a plot and a partner, both read from PlantPanel.owner at
 * click time.
 */
package app.farm2;

import app.farm.FarmRequest;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import com.bridatro.logging.Logger;
import engine.core.action.Action;
import d.a.network.Packet;
import d.a.listener.PacketListener;

final class ConfirmPlantListener implements PacketListener {
	final PlantPanel panel;

	ConfirmPlantListener(PlantPanel panel) {
		this.panel = panel;
	}

	/**
	 * 确认种植
	 */
	@Override
	public final void onPacket(Action event) {
		Logger.debug("请求种植植物");
		Packet packet = Packet.newOutgoing((short) 1539);
		packet.setSubcode((short) 3);
		FarmRequest request = new FarmRequest();
		request.setPlantId(this.panel.owner.plantId);
		request.setBlockIndex(this.panel.owner.selectedPlot);
		// With no partner chosen, actor id 0 is sent.
		request.setActorId(this.panel.owner.selectedPartner == null ? 0
				: this.panel.owner.selectedPartner.getId());
		request.setFlags(7);
		packet.writeBody(request);
		GameEngine.getInstance().getConnection().send(packet);
		ConnectionHelper.sendWithValue((short) 1539, (short) 1540);
		this.panel.close();
		event.consume();
	}
}
