/*
 * Timer callback that sends opcode 13315 on each tick while EscortScreen is registered and its
 * initial data has loaded; otherwise it does nothing.
 */
package app.escort;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class SendRequestListener implements PacketListener {
    final EscortScreen outer;

    SendRequestListener(EscortScreen screen) {
        this.outer = screen;
    }

    @Override
    public final void onPacket(Action action) {
        if (EscortScreen.instance.isRegistered() && this.outer.dataLoaded) {
            Packet packet = Packet.newOutgoing((short) 13315);
            GameEngine.getInstance().getConnection().send(packet);
            // Handles being called without an action.
            if (action != null) {
                action.finish();
            }
        }
    }
}
