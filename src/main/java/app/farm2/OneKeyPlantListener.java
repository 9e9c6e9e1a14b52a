/*
 * Sends the one-key request with code 1539 and subcode 10. It carries the same partner, plot,
 * plantId and flags 7 values as the refresh request, then calls ConnectionHelper.sendWithValue
 * with 1539 and 1540 and leaves the plant panel open.
 */
package app.farm2;

import app.farm.FarmRequest;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import engine.core.action.Action;
import d.a.network.Packet;
import d.a.listener.PacketListener;

final class OneKeyPlantListener implements PacketListener {
	final PlantPanel panel;

	OneKeyPlantListener(PlantPanel panel) {
		this.panel = panel;
	}

	/**
	 * 一键满级
	 */
	@Override
	public final void onPacket(Action event) {
		Packet packet = Packet.newOutgoing((short) 1539);
		packet.setSubcode((short) 10);
		FarmRequest request = new FarmRequest();
		// Actor id 0 is sent when no partner is selected.
		request.setActorId(this.panel.owner.selectedPartner == null ? 0
				: this.panel.owner.selectedPartner.getId());
		request.setBlockIndex(this.panel.owner.selectedPlot);
		request.setPlantId(this.panel.owner.plantId);
		request.setFlags(7);
		packet.writeBody(request);
		GameEngine.getInstance().getConnection().send(packet);
		ConnectionHelper.sendWithValue((short) 1539, (short) 1540);
		if (event != null)
			event.consume();
	}
}
