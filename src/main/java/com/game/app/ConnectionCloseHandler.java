/*
 * Handles a close request. When a live connection exists, it first sends a short outgoing packet.
 * It then exits, either through the controller or through the engine's delayed exit.
 */
package com.game.app;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.NetworkThread;
import d.a.network.Packet;

final class ConnectionCloseHandler implements PacketListener {
    final ExitController controller;

    ConnectionCloseHandler(ExitController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPacket(Action action) {
        NetworkThread net = GameEngine.getInstance().getConnection();
        // Skips the send when there is no connection object or it is not connected.
        if(net != null && net.isConnected()) {
            net.send(Packet.newOutgoing(((short)8275)));
        }

        // exitEnabled decides which exit path runs.
        if(this.controller.exitEnabled) {
            controller.handleExit();
        } else {
            GameEngine.getInstance().exitAfterDelay();
        }

        // A null action is accepted; in that case nothing is completed.
        if(action != null) {
            action.complete();
        }
    }
}
