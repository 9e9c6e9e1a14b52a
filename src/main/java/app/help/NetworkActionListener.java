/*
 * Click handler for the settings About button. It forwards the event to the screen's network
 * action when one is set; otherwise it shows a fixed message box.
 */
package app.help;

import com.game.battle.MessageBox;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class NetworkActionListener implements PacketListener {
	final SettingsScreen screen;

	NetworkActionListener(SettingsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onPacket(Action event) {
		if (this.screen.getNetworkAction() != null) {
			this.screen.getNetworkAction().onPacket(event);
		} else {
			MessageBox.show("示例工作室");
		}
		event.consume();
	}
}
