/*
 * Runs on the 8200 listener registered by BuyPowerPanel: refreshes the panel, adds the gain text
 * to the overlay over the buy button, and when no purchases remain unregisters the panel and shows
 * a used-up message.
 */
package app.notice;

import com.game.battle.MessageBox;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.config.NumericRecord;
import app.config.StateRegistry;

final class ReceivePowerAction implements PacketListener {
	
	final BuyPowerPanel panel;
	
	ReceivePowerAction(BuyPowerPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onPacket(Action action) {
		panel.onClose();
		
		panel.effectHolder.addEntry("获得" + panel.powerGain + "体力");
		
		NumericRecord settings = StateRegistry.instance.settings;
		if (settings.getTertiary() == 0) {
			panel.unregister();
			MessageBox.show("您今天的购买体力次数已用完。");
		}		
		action.consume();
	}
	
}
