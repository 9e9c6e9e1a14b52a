/*
 * Handler for the ignore-all link: it sends the server a request to drop every pending
 * application, then empties the panel's table at once without waiting for a reply.
 */
package app.guild;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.codec.records.ActorData;

final class IgnoreAllApplyListener implements PacketListener {
    final GuildApplyPanel panel;

    IgnoreAllApplyListener(GuildApplyPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action action) {
        // 向服务器发送清空申请报文
        Packet packet = Packet.newOutgoing((short) 12553);
        ActorData data = new ActorData();
        data.setOwnerId(-1);
        data.setRequestType(1);
        packet.writeBody(data);
        GameEngine.getInstance().getConnection().send(packet);
        this.panel.clearApplications();
        action.consume();
    }
}
