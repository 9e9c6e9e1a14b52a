/*
 * Decodes a training result packet into a Toggle and passes it to TrainPanel.onTrainResult, then
 * consumes the event; the event must be a PacketMessage carrying the packet.
 */
package app.chatbox;

import app.codec.records.Toggle;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class TrainResultHandler implements PacketListener {
    TrainResultHandler(TrainPanel panel) {
        this.panel = panel;
    }

    final TrainPanel panel;

    @Override
    public final void onPacket(Action event) {
        Packet packet = ((PacketMessage) event).packet;
        Toggle result = new Toggle();
        packet.deliverTo(result);
        panel.onTrainResult(result);
        event.consume();
    }
}
