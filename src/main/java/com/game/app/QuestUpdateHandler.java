/*
 * Decodes a WarEventRecord, opens ObnoFenSignupPanel when it is hidden, and always passes the
 * record to updateSignupInfo before completing the action. Unlike QuestCheckHandler, this path
 * opens the panel instead of dropping the record.
 */
package com.game.app;

import app.guild.ObnoFenSignupPanel;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.obnofen.WarEventRecord;

final class QuestUpdateHandler implements PacketListener {
    final MessageRouter owner;

    QuestUpdateHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        WarEventRecord dataPayload = new WarEventRecord();
        packet.deliverTo(dataPayload);
        if(!ObnoFenSignupPanel.INSTANCE.isShowing()) {
            ObnoFenSignupPanel.INSTANCE.show();
        }

        ObnoFenSignupPanel.INSTANCE.updateSignupInfo(dataPayload);
        action.complete();
    }
}
