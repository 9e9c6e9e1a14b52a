/*
 * Sends a request built from a new DetailRecord with category 1 and flag 1 under its opcode, then
 * finishes the action. It reads nothing from the screen it holds.
 */
package app.escort;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.serial.DetailRecord;

final class SendPacketListener implements PacketListener {
	
	final EscortScreen scene;
	
	SendPacketListener(final EscortScreen theScene) {
		this.scene = theScene;
	}
	
	@Override
	public final void onPacket(Action action) {
		Packet pk = Packet.newOutgoing((short) 13322);
		DetailRecord record = new DetailRecord();
		record.setCategory((byte) 1);
		record.addFlags(1);
		pk.writeBody(record);
		GameEngine.getInstance().getConnection().send(pk);
		
		action.finish();
	}
}
