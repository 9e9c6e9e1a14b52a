/*
 * Sends the quality-refresh request with code 1539 and subcode 6. It carries the selected partner
 * (0 if none), the plot and the plantId with flags 7, then calls ConnectionHelper.sendWithValue
 * with 1539 and 1540. The panel stays open, and its texts change only when refresh is next called.
 */
package app.farm2;

import app.farm.FarmRequest;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import com.bridatro.logging.Logger;
import engine.core.action.Action;
import d.a.network.Packet;
import d.a.listener.PacketListener;

final class RefreshSeedListener implements PacketListener {
	final PlantPanel panel;

	RefreshSeedListener(PlantPanel panel) {
		this.panel = panel;
	}

	/**
	 * 刷新品质
	 */
	@Override
	public final void onPacket(Action event) {
		Logger.debug("请求刷新植物等级");
		Packet packet = Packet.newOutgoing((short) 1539);
		packet.setSubcode((short) 6);
		FarmRequest request = new FarmRequest();
		request.setActorId(this.panel.owner.selectedPartner == null ? 0
				: this.panel.owner.selectedPartner.getId());
		request.setBlockIndex(this.panel.owner.selectedPlot);
		request.setPlantId(this.panel.owner.plantId);
		request.setFlags(7);
		packet.writeBody(request);
		GameEngine.getInstance().getConnection().send(packet);
		ConnectionHelper.sendWithValue((short) 1539, (short) 1540);
		event.consume();
	}
}
