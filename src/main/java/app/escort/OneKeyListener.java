/*
 * The one-key button's click handler. It sends an empty 13321 request only while the button is
 * active, and the click is consumed either way.
 */
package app.escort;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class OneKeyListener
implements PacketListener {

    final EscortPanel panel;

    OneKeyListener(EscortPanel escortPanel) {
        this.panel = escortPanel;
    }

    @Override
    public final void onPacket(Action action) {
        // The guard tests isActive, not the enabled flag that the panel toggles at tier 4.
        if (this.panel.oneKeyButton.isActive()) {
            Packet packet = Packet.newOutgoing((short)13321);
            GameEngine.getInstance().getConnection().send(packet);
        }
        action.consume();
    }
}
