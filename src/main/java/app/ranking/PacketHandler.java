/*
 * Turns an opcode 8295 reply into a fresh AwardList on the owning RankPanel2 and calls its onClose
 * to rebuild the rows; every action is consumed, whatever its opcode.
 */
package app.ranking;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import app.data2.AwardList;

final class PacketHandler implements PacketListener {
	
	final RankPanel2 owner;
	
	PacketHandler(RankPanel2 owner) {
		this.owner = owner;
	}
	
	@Override
	final public void onPacket(Action action) {
		PacketMessage packetMessage = (PacketMessage) action;
		switch(packetMessage.packet.getOpcode()) {
		case 8295:
			owner.rankData = new AwardList();
			packetMessage.packet.deliverTo(owner.rankData);
			owner.onClose();
			break;
		}
		action.consume();
	}
	
}
