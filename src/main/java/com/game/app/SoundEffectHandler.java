/*
 * Decodes an Attribute and starts an AnimationLayer built from its value, logging that value
 * first, then completes the action.
 */
package com.game.app;

import app.overlay.AnimationLayer;
import com.bridatro.logging.Logger;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.blocks2.Attribute;

final class SoundEffectHandler implements PacketListener {
    final MessageRouter owner;

    SoundEffectHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        Attribute payload = new Attribute();
        packet.deliverTo(payload);
        Logger.debug("play effect " + payload.getValue());
        // The same value that was logged builds the layer, so the log line shows which animation
        // was started.
        AnimationLayer.show(new AnimationLayer(payload.getValue()));
        action.complete();
    }
}
