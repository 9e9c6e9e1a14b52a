/*
 * Buy-button handler: while the button is active it sends packet 8230 with a short body of 19 and
 * disables the button until BuyPowerPanel.onClose re-enables it; the click is consumed either way.
 */
package app.notice;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.codec.records.ShortRecord;

final class BuyAction implements PacketListener {
	
	final BuyPowerPanel panel;
	
	BuyAction(BuyPowerPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onPacket(Action action) {
		
		if(this.panel.buyButton.isActive()) {
			
			Packet p = Packet.newOutgoing((short) 8230);
			ShortRecord body = new ShortRecord();
			body.setValue((short) 19);
			body.enableValue();
			p.writeBody(body);
			panel.buyButton.setActive(false);
			GameEngine.getInstance().getConnection().send(p);
		}
		
		action.consume();
	}
}
