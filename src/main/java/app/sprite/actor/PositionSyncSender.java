/*
 * Sends the hero's position to the server on maps of kind 0, building an 0x3007 packet and routing
 * it through the scene's PacketDispatcher, which forwards that opcode to the connection.
 */
package app.sprite.actor;

import app.codec.records.ActorData;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;

/** Sends the hero's current position to the server if it has moved since the last send. */
final class PositionSyncSender implements PacketListener
{
    final GameScene scene;

    PositionSyncSender(GameScene scene)
    {
        this.scene = scene;
    }

    @Override
    public final void onPacket(Action event)
    {
        if (GameScene.currentMap != null && GameScene.currentMap.getKind() == 0)
        {
            // Sends only while the hero is moving or has left the last sent position, and never
            // while it is standing.
            if (scene.hero.isMoving() || scene.lastX != scene.hero.getX() || scene.lastY != scene.hero.getY())
            {
                if (!scene.hero.isStanding())
                {
                    Packet pkt = Packet.newOutgoing((short)0x3007);
                    ActorData pos = new ActorData();
                    // Coordinates are cast to short, so values outside the short range wrap.
                    pos.setX((short)scene.hero.getX());
                    pos.setY((short)scene.hero.getY());
                    // The last position is recorded before sending, so the next call compares
                    // against this packet.
                    scene.lastX = scene.hero.getX();
                    scene.lastY = scene.hero.getY();
                    pos.setRequestType(3073);
                    pkt.writeBody(pos);
                    PacketMessage msg = new PacketMessage(pkt);
                    GameScene.getInstance().packetHandler.onPacket(msg);
                }
            }
        }
    }
}
