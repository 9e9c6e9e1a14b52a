/*
 * The refresh button's click handler. It sends an empty 13319 request only while the button is
 * active; the panel makes it inactive at tier 4. The click is consumed even when nothing is sent.
 */
package app.escort;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class RefreshListener
implements PacketListener {

    final EscortPanel panel;

    RefreshListener(EscortPanel escortPanel) {
        this.panel = escortPanel;
    }

    @Override
    public final void onPacket(Action action) {
        if (this.panel.refreshButton.isActive()) {
            Packet packet = Packet.newOutgoing((short)13319);
            GameEngine.getInstance().getConnection().send(packet);
        }
        action.consume();
    }
}
